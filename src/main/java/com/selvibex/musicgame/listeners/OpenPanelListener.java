/*
 * Shows a TutorialDialog by adding it to the stage when clicked. While pressed, a given image is
 * tinted gray, and it turns white on release. Because that image is passed in, it need not be the
 * actor that carries the listener.
 */
package com.selvibex.musicgame.listeners;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.selvibex.musicgame.hints.TutorialDialog;

public class OpenPanelListener extends ClickListener {
    /**
     * Image that gets the press tint, chosen separately from the event's listener actor.
     */
    Image image;
    TutorialDialog panel;
    Stage stage;

    public OpenPanelListener(Stage stage, Image image, TutorialDialog panel){
        this.image = image;
        this.panel = panel;
        this.stage = stage;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        // Each click adds the same panel instance again; scene2d moves an actor that already has a
        // parent instead of duplicating it.
        stage.addActor(panel); //add panel to stage
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        image.addAction(Actions.color(Color.GRAY));
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // Restores the tint on every release, whether or not the release ends as a click.
        image.addAction(Actions.color(Color.WHITE));
        super.touchUp(event, x, y, pointer, button);
    }
}
