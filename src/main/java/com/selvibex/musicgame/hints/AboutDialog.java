/*
 * Builds an about dialog from textures already loaded into MusicGame.textures: a background image,
 * an ABOUT heading, a scrolling credits label and an OK image that closes it. Two Peralta fonts
 * come from a FreeType generator that is disposed once both exist, while the fonts themselves live
 * until OK is clicked. The title label and title table inherited from Dialog are removed, so only
 * the content table shows.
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
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.selvibex.musicgame.MusicGame;

public class AboutDialog extends Dialog {

    public AboutDialog(String title, Skin skin) {
        super(title, skin);
        // about.png, curtain.png and Menu/ok.png must already be loaded, because AssetManager.get
        // throws for an asset that is not loaded.
        setBackground(new TextureRegionDrawable(new TextureRegion(MusicGame.textures.get("about.png", Texture.class))));
        getTitleLabel().remove();
        getTitleTable().remove();
        Table table = new Table();
        // The fonts are generated at runtime at sizes 45 and 30; one parameter object is reused,
        // so the border width is reset to 0 for the second font while the black border colour
        // stays set.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("Peralta.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 45;
        parameter.borderColor = Color.BLACK;
        parameter.borderWidth = 2;
        BitmapFont font45 = generator.generateFont(parameter);
        parameter.size = 30;
        parameter.borderWidth = 0;
        BitmapFont informationFont = generator.generateFont(parameter);

        // Disposing the generator leaves the fonts it already produced usable.
        generator.dispose();
        Label creditsLabel = new Label("", new Label.LabelStyle(informationFont, Color.WHITE));
        // The background goes on the fresh LabelStyle built just above, so no other label shares
        // it.
        creditsLabel.getStyle().background = new TextureRegionDrawable(new TextureRegion(MusicGame.textures.get("curtain.png", Texture.class)));

        // The credits are one fixed string with newline breaks; the label keeps the breaks, and
        // the scroll pane brings long text into reach.
        String credits = "Developer: Jordan Vale"
                + "\n\n" + "Email: jordan.vale@mail.example"
                + "\n\n" + "Credits:" +
                "\n" + "---------" +
                "\n" + "Sounds & Music:" +
                "\n" + "1. Electro win sound by Brightwave" +
                "\n" + "License: Attribution\n https://freesound.org/s/391539/" +
                "\n" + "2. Mystic Flute 1 by Windchimer" +
                "\n" + "License: Attribution\n https://freesound.org/s/145427/" +
                "\n" + "3. Piano Melody by Keyfolk" +
                "\n" + "License: Attribution\n https://freesound.org/s/186942/" +
                "\n\n" + "Piano Keys:" +
                "\n" + "Converted and Truncated" +
                "\n" + "Original sounds from" +
                "\n" + " http://theremin.music.uiowa.edu/MISpiano.html." +
                "\n\n" + "Icons & Buttons:" +
                "\n" + "------------------" +
                "\n" + "Special thanks to" +
                "\n" + "1. https://dabuttonfactory.com" +
                "\n" + "2. http://www.iconarchive.com" +
                "\n\n" + "\n" + "Text Logos:" +
                "\n" + "-------------" +
                "\n" + "Special Thanks to" +
                "\n" + " https://cooltext.com" +
                "\n\n" + "Font: Peralta" +
                "\n" + "http://www.fontspace.com/astigmatic-one-eye-typographic-institute/peralta" +
                "\n" + "License: SIL Open Font License, Version 1.1." +
                "\n" + "(http://scripts.sil.org/OFL)" +
                "\n\n" + "UI Skin: Plain James UI " +
                "\n" + "by [***Sam \"Quill\" Rivers***]" +
                "\n" + "(https://skinmaker.example/software/skin-composer-for-libgdx/)." +
                "\n" + "License: [CC BY 4.0]" +
                "\n" + "(http://creativecommons.org/licenses/by/4.0/).";


        creditsLabel.setText(credits);

        ScrollPane scrollPane = new ScrollPane(creditsLabel);
        // Passing false for both axes leaves horizontal and vertical scrolling on, and with fading
        // off the scroll bars stay visible.
        scrollPane.setScrollingDisabled(false, false);
        scrollPane.setLayoutEnabled(true);
        scrollPane.setFadeScrollBars(false);
        table.add(new Label("ABOUT", new Label.LabelStyle(font45, Color.WHITE)));
        table.row();
        // The padding uses the dialog's size at the moment this constructor runs: a tenth of its
        // height above and below and a fifth of its width on each side, so later resizing does not
        // change it.
        table.add(scrollPane).pad(getHeight() * .1f, getWidth() * .2f, getHeight() * .1f, getWidth() * .2f);
        table.row();
        final Image okImage = new Image(MusicGame.textures.get("Menu/ok.png", Texture.class));
        // Setting the height equal to the width makes the OK image square before it is sized in
        // its cell.
        okImage.setHeight(okImage.getWidth());
        okImage.addListener(new ClickListener() {
                                public void clicked(InputEvent event, float x, float y) {
                                    super.clicked(event, x, y);
                                    // remove() here is the dialog's, taking the whole dialog off
                                    // the stage; its fonts go with it.
                                    remove();
                                    font45.dispose();
                                    informationFont.dispose();
                                }

                                @Override
                                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                    // Pressing tints the image light grey and releasing turns it
                                    // back to white, so the press is visible.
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
        // The cell is 1.5 times the square image; a 100-pixel-wide texture gives a 150 by 150
        // cell.
        table.add(okImage).width(okImage.getWidth() * 1.5f).height(okImage.getHeight() * 1.5f);

        // The bottom padding is a tenth of the OK image's height.
        getContentTable().add(table).padBottom(okImage.getHeight() * .1f);

    }
}
