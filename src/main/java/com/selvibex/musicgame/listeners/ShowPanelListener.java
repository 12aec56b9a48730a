/*
 * Opens a HintDialog on click: it first asks the dialog to refresh its coin count and then adds it
 * to the stage. A given image goes gray on press and white on release.
 */
package com.selvibex.musicgame.listeners;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.selvibex.musicgame.hints.HintDialog;

//clicklistener that shows the hint panel
public class ShowPanelListener extends ClickListener {
    HintDialog panel;
    Image image;
    Stage stage;

    //constructor
    public ShowPanelListener(Image image, Stage stage, HintDialog panel) {
        this.panel = panel;
        this.image = image;
        this.stage = stage;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Called on every click before the panel is put on the stage, so each opening shows a
        // freshly read count.
        panel.refreshCoins(); //refreshes the number of coins
        stage.addActor(panel); //shows the panel
        // Here the parent hook runs last, after the panel is already on the stage.
        super.clicked(event, x, y);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        image.addAction(Actions.color(Color.GRAY));
        // The parent result keeps press tracking intact so clicked can still fire on release.
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        image.addAction(Actions.color(Color.WHITE));
        // Resets the image tint on every release.
        super.touchUp(event, x, y, pointer, button);
    }
}
