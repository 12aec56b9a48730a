/*
 * Leaves a level screen on click by handing the game a new LevelLoadingScreen with level index -1
 * in the same mode, then disposing of the old screen. While pressed, the actor carrying this
 * listener is tinted gray, and it is set back to white on release.
 */
package com.selvibex.musicgame.listeners;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.selvibex.musicgame.gameplay.LevelLoadingScreen;
import com.selvibex.musicgame.gameplay.LevelScreen;

//click listener to leave the level screen
public class BackListener extends ClickListener {
    /**
     * The screen being left; its game and mode are read on click, and then it is disposed of.
     */
    LevelScreen level;

    //constructor
    public BackListener(LevelScreen level) {
        this.level = level;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        level.game.setScreen(new LevelLoadingScreen(level.game, -1, level.mode));
        // Runs after setScreen, so level.game and level.mode have already been read for the new
        // screen before this one is disposed.
        level.dispose(); //dispose of level screen
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        Actor listenerActor = event.getListenerActor(); //getting the actor that the clicklistener is attached to
        listenerActor.addAction(Actions.color(Color.GRAY)); //make actor gray
        // Calling super keeps ClickListener's press tracking, which the later clicked callback
        // depends on; the returned value decides whether touchUp reaches this listener.
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        Actor listenerActor = event.getListenerActor();
        listenerActor.addAction(Actions.color(Color.WHITE)); //make actor white
        // The parent touchUp is what fires clicked when the release lands over the actor, so it
        // must still be called.
        super.touchUp(event, x, y, pointer, button);
    }
}
