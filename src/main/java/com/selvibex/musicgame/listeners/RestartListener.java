/*
 * Clears both note buffers shared with the level, then replaces the level screen with a
 * LevelLoadingScreen given index -1 and the current mode, and disposes of the old screen. It makes
 * the same screen call as BackListener. It differs only in emptying the buffers and in tinting a
 * passed-in image instead of the event's listener actor.
 */
package com.selvibex.musicgame.listeners;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.selvibex.musicgame.gameplay.LevelLoadingScreen;
import com.selvibex.musicgame.gameplay.LevelScreen;

//click listener that clears the input buffers and leaves the level screen
public class RestartListener extends ClickListener {
    Image image;
    /**
     * Shared by reference with the level screen, so clearing them here clears what the screen
     * sees.
     */
    StringBuffer playedNotes;
    StringBuffer targetNotes;
    LevelScreen level;

    //constructor
    public RestartListener(Image image, StringBuffer playedNotes, StringBuffer targetNotes, LevelScreen level) {
        this.image = image;
        this.playedNotes = playedNotes;
        this.targetNotes = targetNotes;
        this.level = level;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        playedNotes.delete(0, playedNotes.length()); //clear buffer
        // Both buffers are emptied before the screen changes, while level is still undisposed.
        targetNotes.delete(0, targetNotes.length()); //clear buffer

        //open the loading screen with level index -1 in the current mode
        level.game.setScreen(new LevelLoadingScreen(level.game, -1, level.mode));
        // Comes after setScreen so game and mode were already read for the new loading screen.
        level.dispose();
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        image.addAction(Actions.color(Color.GRAY));
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // White is restored on release whether or not the press became a click.
        image.addAction(Actions.color(Color.WHITE));
        super.touchUp(event, x, y, pointer, button);
    }
}
