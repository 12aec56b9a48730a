/*
 * Builds a coin dialog laid out as a three-column table sized from the viewport's world size: a
 * heading, then a share image with the label 3 and a daily-award image with the label 1, each
 * beside a coin icon, and an OK image at the bottom. Clicking the share image calls
 * MusicGame.platform.share and closes the dialog, and clicking OK only closes it. The amount font
 * is kept in a field and exposed through getFont, while the heading font is kept nowhere.
 */
package com.selvibex.musicgame.hints;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.selvibex.musicgame.MusicGame;

public class CoinDialog extends Dialog {
    /**
     * The 40-point font used by both amount labels; getFont exposes it, and this class never
     * disposes it.
     */
    private final BitmapFont font;


    public CoinDialog(String title, Skin skin, Viewport viewport) {
        super(title, skin);
        setBackground(new TextureRegionDrawable(new TextureRegion(MusicGame.textures.get("Menu/backcoin.png", Texture.class))));
        getTitleLabel().remove();
        getTitleTable().remove();
        // Bounds are fractions of the world size: x at 10% of the width, y at 35% of the height,
        // 80% wide and 40% tall, so a 720 by 1280 world gives a 576 by 512 dialog at (72, 448).
        setBounds(viewport.getWorldWidth() * .1f, viewport.getWorldHeight() * .35f, viewport.getWorldWidth() * .8f, viewport.getWorldHeight() * .4f);
        Table table = new Table();
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("Peralta.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 45;
        parameter.borderColor = Color.BLACK;
        parameter.borderWidth = 2;
        BitmapFont font45 = generator.generateFont(parameter);
        // The parameter object is reused, so the border width is reset to 0 for the amount font
        // while the black border colour stays set.
        parameter.size = 40;
        parameter.borderWidth = 0;
        font = generator.generateFont(parameter);

        generator.dispose();
        // colspan(3) makes the heading span the image, amount and coin columns; padding above and
        // below is a twentieth of the world width.
        table.add(new Label("Get Coins", new Label.LabelStyle(font45, Color.WHITE))).colspan(3).padBottom(viewport.getWorldWidth() / 20).padTop(viewport.getWorldWidth() / 20);
        table.row();
        Image shareButton = new Image(MusicGame.textures.get("Menu/button_share.png", Texture.class));
        shareButton.addListener(new ClickListener() {
                                    public void clicked(InputEvent event, float x, float y) {
                                        super.clicked(event, x, y);
                                        // The dialog closes right after the share is handed to the
                                        // platform, without waiting for any result of the share.
                                        MusicGame.platform.share("Hi, Check out this awesome MusicGame\n" + "http://play.google.com/store/apps/details?id=com.selvibex.musicgame");
                                        remove();
                                    }

                                    @Override
                                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                        // Pressing tints the button light grey and releasing turns
                                        // it back to white.
                                        shareButton.addAction(Actions.color(Color.LIGHT_GRAY));
                                        return super.touchDown(event, x, y, pointer, button);
                                    }

                                    @Override
                                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                                        shareButton.addAction(Actions.color(Color.WHITE));
                                        super.touchUp(event, x, y, pointer, button);
                                    }
                                }
        );


        // Each row has three cells: an action image, an amount label and a coin icon; with a
        // 720-wide world the image is 288 by 96 and the coin is 72 by 72.
        table.add(shareButton).height(viewport.getWorldWidth() / 7.5f).width(viewport.getWorldWidth() / 2.5f);
        table.add(new Label("3", new Label.LabelStyle(font, Color.WHITE))).padLeft(viewport.getWorldWidth() / 10);
        table.add(new Image(MusicGame.textures.get("Menu/coin.png", Texture.class))).height(viewport.getWorldWidth() / 10).width(viewport.getWorldWidth() / 10);
        // row().height fixes the second row at a tenth of the world height.
        table.row().height(viewport.getWorldHeight() / 10);
        // The daily-award image has no listener, so it only displays.
        table.add(new Image(MusicGame.textures.get("Menu/daily-award.png", Texture.class))).height(viewport.getWorldWidth() / 7.5f).width(viewport.getWorldWidth() / 2.5f);
        table.add(new Label("1", new Label.LabelStyle(font, Color.WHITE))).padLeft(viewport.getWorldWidth() / 10);
        table.add(new Image(MusicGame.textures.get("Menu/coin.png", Texture.class))).height(viewport.getWorldWidth() / 10).width(viewport.getWorldWidth() / 10);
        final Image okImage = new Image(MusicGame.textures.get("Menu/ok.png", Texture.class));
        // Setting the height equal to the width makes the OK image square.
        okImage.setHeight(okImage.getWidth());
        okImage.addListener(new ClickListener() {
                                public void clicked(InputEvent event, float x, float y) {
                                    super.clicked(event, x, y);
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
        table.row();
        // colspan(3) lets the OK image span all three columns at 1.5 times its square size.
        table.add(okImage).colspan(3).width(okImage.getWidth() * 1.5f).height(okImage.getHeight() * 1.5f);

        getContentTable().add(table).padBottom(okImage.getHeight() * .1f);
    }

    public BitmapFont getFont() {
        return font;
    }

}
