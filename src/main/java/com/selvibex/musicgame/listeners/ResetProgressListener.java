package com.selvibex.musicgame.listeners;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

//clicklistener that resets the progress bar to zero
public class ResetProgressListener extends ClickListener {
    Image image;
    float progress;
    ProgressBar progressBar;

    //constructor
    public ResetProgressListener(Image image, float progress, ProgressBar progressBar) {
        this.image = image;
        // Only a copy of the value; changing it never affects the caller's variable.
        this.progress = progress;
        this.progressBar = progressBar;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        progress = 0;
        // Only the bar is reset; the progress value is not stored anywhere else.
        progressBar.setValue(progress);
        System.out.println();
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Gray while pressed, back to white on release.
        image.addAction(Actions.color(Color.GRAY));
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        image.addAction(Actions.color(Color.WHITE));
        super.touchUp(event, x, y, pointer, button);
    }
}
