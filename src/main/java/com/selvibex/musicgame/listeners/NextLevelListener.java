/*
 * Moves from the current level to the next on click. Both note buffers shared with the level
 * screen are emptied, a LevelLoadingScreen for level.level + 1 in the same mode becomes the
 * screen, and the current screen is disposed. A press tints the listener's actor gray and a
 * release turns it white.
 */
package com.selvibex.musicgame.listeners;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.selvibex.musicgame.gameplay.LevelLoadingScreen;
import com.selvibex.musicgame.gameplay.LevelScreen;

//click listener to go to the next level when the next level button is clicked
public class NextLevelListener extends ClickListener {
    /**
     * The buffers are shared by reference with the level screen; clicking empties those same
     * objects rather than replacing them.
     */
    StringBuffer playedNotes;
    StringBuffer targetNotes;
    LevelScreen level;

    //constructor
    public NextLevelListener(StringBuffer playedNotes, StringBuffer targetNotes, LevelScreen level) {
        this.playedNotes = playedNotes;
        this.targetNotes = targetNotes;
        this.level = level;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        playedNotes.delete(0, playedNotes.length()); //clear buffer
        targetNotes.delete(0, targetNotes.length()); //clear buffer
        // The parentheses make the sum numeric. On level 3 this prints "Entering L4 for" directly
        // followed by the mode with no space; without them it would print "L31".
        System.out.println("Entering L"+(level.level+1)+" for"+level.mode);
        // The index is the same level.level + 1 printed above, so level 3 loads index 4.
        level.game.setScreen(new LevelLoadingScreen(level.game, level.level+1, level.mode));
        //loads the NEXT level
        level.dispose();
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        event.getListenerActor().addAction(Actions.color(Color.GRAY));
        // Returns the parent result so ClickListener still tracks the press and later triggers
        // clicked.
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        event.getListenerActor().addAction(Actions.color(Color.WHITE));
        super.touchUp(event, x, y, pointer, button);
    }
}
