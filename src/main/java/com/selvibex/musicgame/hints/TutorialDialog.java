/*
 * Shows a tutorial image as a dialog that fills its parent, with one OK image that closes it when
 * clicked. The OK image's size and position come from the height argument, and it tints while
 * pressed.
 */
package com.selvibex.musicgame.hints;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.selvibex.musicgame.MusicGame;

public class TutorialDialog extends Dialog {

    public TutorialDialog(String title, Skin skin, float height) {
        super(title, skin);
        // tutorial2.png and Menu/ok.png must already be loaded into MusicGame.textures, or get
        // throws.
        setBackground(new TextureRegionDrawable(new TextureRegion(MusicGame.textures.get("tutorial2.png", Texture.class))));
        final Image okImage = new Image(MusicGame.textures.get("Menu/ok.png", Texture.class));
        okImage.addListener(new ClickListener() {
                                public void clicked(InputEvent event, float x, float y) {
                                    super.clicked(event, x, y);
                                    // remove only takes the dialog off the stage; nothing is
                                    // disposed.
                                    remove();
                                }

                                @Override
                                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                    okImage.addAction(Actions.color(Color.LIGHT_GRAY));
                                    return super.touchDown(event, x, y, pointer, button);
                                }

                                @Override
                                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                                    okImage.addAction(Actions.color(Color.WHITE));
                                    super.touchUp(event, x, y, pointer, button);
                                }
                            }
        );
        // The button is a square one tenth of the height, pushed down by 82% of it; a height of
        // 1280 gives a 128-pixel button below 1049.6 of top padding.
        getContentTable().add(okImage).height(height * 0.1f).width(height * 0.1f).padTop(height * 0.82f);
        // setFillParent sizes the dialog to its parent once it is added, so no bounds are set
        // here.
        setFillParent(true);

    }
}
