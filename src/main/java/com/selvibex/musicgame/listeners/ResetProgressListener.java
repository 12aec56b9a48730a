/*
 * Resets the current attempt in place without changing screens. It empties the shared played-notes
 * buffer, sets the LevelScreen's progress field to zero and pushes that value to the progress bar.
 * A given image is tinted gray while pressed and white on release.
 */
package com.selvibex.musicgame.listeners;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.selvibex.musicgame.gameplay.LevelScreen;

//clicklistener that starts the attempt over: the level's progress and its bar go to zero and the
//played notes are cleared
public class ResetProgressListener extends ClickListener {
    /**
     * Tinted on press and release, independent of which actor fired the event.
     */
    Image image;
    /**
     * Same buffer object the level screen holds; it is emptied in place so every reference to it
     * stays valid.
     */
    StringBuffer playedNotes;
    LevelScreen level;
    ProgressBar progressBar;

    //constructor
    public ResetProgressListener(Image image, StringBuffer playedNotes, LevelScreen level, ProgressBar progressBar) {
        this.image = image;
        this.playedNotes = playedNotes;
        this.level = level;
        this.progressBar = progressBar;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        playedNotes.delete(0, playedNotes.length()); //clear buffer
        level.progress = 0;
        // The bar is set from the field just written, so the displayed value and level.progress
        // agree at zero.
        progressBar.setValue(level.progress);
        System.out.println();
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        image.addAction(Actions.color(Color.GRAY));
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // Restores white even when the release falls outside the actor and no click follows.
        image.addAction(Actions.color(Color.WHITE));
        super.touchUp(event, x, y, pointer, button);
    }
}
