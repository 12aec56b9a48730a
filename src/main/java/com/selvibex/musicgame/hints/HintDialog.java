/*
 * Shows a modal dialog that sells three hint tiers for coins, with each price scaling with the
 * level. The constructor reads the balance from the "SaveData" preferences and lays out a
 * three-column table of hint button, coin icon and price, then the balance and an OK button. A tap
 * on a tier checks the cached balance, writes and flushes the reduced balance, animates a coin on
 * the stage and sets static pending flags on MusicGame. setLevel rereads the balance, rewrites the
 * prices and swaps in new tier listeners, and refreshCoins rereads the balance for the label. The
 * balance and level are static, so all instances share them.
 */
package com.selvibex.musicgame.hints;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.selvibex.musicgame.MusicGame;

/**
 * A modal dialog that lets the user choose how to spend coins for hints.
 */
public class HintDialog extends Dialog {

    /**
     * A cached copy of the "coin" preference shared by every instance; the constructor, setLevel
     * and refreshCoins reread it, but a purchase only writes the preference and leaves this value
     * unchanged.
     */
    static int coins;
    /**
     * Price base: tier n costs n × (level + 1), so level 0 gives prices 1, 2 and 3.
     */
    static int level;

    /**
     * The flying coin is added to this stage rather than to the dialog, so it stays on screen
     * after remove() takes the dialog away.
     */
    Stage stage;
    Preferences prefs;
    private final Label coinsLabel;
    private final Image nextButton;
    private final Image allButton;
    private final Image fullHintButton;
    private Image coinImage;
    private Image coinImage2;
    private Image coinImage3;
    private final Image okButton;
    /**
     * Kept as fields so setLevel can rewrite their text when the level changes.
     */
    Label nextCostLabel, allCostLabel, fullCostLabel;
    /**
     * Its world width and height set every size and position in the layout and in the coin
     * animation.
     */
    Viewport viewport;

    /**
     * The viewport sizes the dialog, and the stage is where the flying coin is added. The price of
     * each tier is tier × (level + 1). For example, level 2 costs 3, 6 and 9 coins.
     */
    public HintDialog(String title, Skin skin, Viewport viewport, Stage stage, int level) {
        super(title, skin);
        this.viewport = viewport;
        this.stage = stage;
        HintDialog.level = level;
        // Preferences.getInteger returns 0 for a missing "coin" key, which the tier listeners
        // report as "No coin".
        prefs = Gdx.app.getPreferences("SaveData");
        coins = prefs.getInteger("coin");

        Table table = new Table();

        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("Peralta.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 50;
        parameter.borderColor = Color.BLACK;
        parameter.borderWidth = 2;
        // Only the title label uses this font.
        BitmapFont titleFont = generator.generateFont(parameter); // font size 50 pixels
        generator.dispose(); // don't forget to dispose to avoid memory leaks!

        Label label = new Label("Want Hints?", new Label.LabelStyle(titleFont, Color.WHITE));
        label.setAlignment(Align.center);
        // The title spans all three columns, is 5% of the world height tall and has 1% padding
        // below it.
        table.add(label).height(viewport.getWorldHeight() * 0.05f).padBottom(viewport.getWorldHeight()/ 100).colspan(3);

        nextButton = new Image(MusicGame.textures.get("Menu/button_next-tone.png", Texture.class));
        allButton = new Image(MusicGame.textures.get("Menu/button_all-button.png", Texture.class));
        fullHintButton = new Image(MusicGame.textures.get("Menu/button_full-hint.png", Texture.class));
        coinImage = new Image(MusicGame.textures.get("Menu/coin.png", Texture.class));
        coinImage2 = new Image(MusicGame.textures.get("Menu/coin.png", Texture.class));
        coinImage3 = new Image(MusicGame.textures.get("Menu/coin.png", Texture.class));
        okButton = new Image(MusicGame.textures.get("Menu/ok.png", Texture.class));

        // These listeners capture the constructor's level argument, not the static field, so their
        // prices stay fixed until setLevel replaces them; this tier closes the dialog only on a
        // successful purchase.
        nextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Zero is tested first so an empty balance gets its own message; for example, at
                // level 2 the price is 3, so 2 coins gives "Not Enough coin" and 5 coins stores a
                // balance of 2.
                if (coins == 0) {
                    MusicGame.platform.showToast("No coin");
                } else if (coins < 1 * (level + 1)) {
                    MusicGame.platform.showToast("Not Enough coin");
                } else {
                    // The new balance is flushed to storage before the flag is set, but the static
                    // coins value still holds the old balance until refreshCoins or setLevel
                    // rereads it.
                    prefs.putInteger("coin", coins - 1 * (level + 1));
                    prefs.flush();
                    flyCoin(stage);
                    // The purchase reaches the rest of the game only through this static flag on
                    // MusicGame.
                    MusicGame.nextToneHintPending = true;
                    remove();
                }
            }

            // Press feedback: the button is tinted light gray on touch down and set back to white
            // on touch up, through actions that run on the actor's next act.
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.getListenerActor().addAction(Actions.color(Color.LIGHT_GRAY));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                event.getListenerActor().addAction(Actions.color(Color.WHITE));
                super.touchUp(event, x, y, pointer, button);
            }
        });
        allButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Same check as the next-tone tier at double the price: level 1 costs 4, so 3
                // coins shows "Not Enough coin".
                if (coins == 0) {
                    MusicGame.platform.showToast("No coin");
                } else if (coins < 2 * (level + 1)) {
                    MusicGame.platform.showToast("Not Enough coin");
                } else {
                    prefs.putInteger("coin", coins - 2 * (level + 1));
                    prefs.flush();
                    flyCoin(stage);
                    MusicGame.allButtonsHintPending = true;
                }
                // Unlike the next-tone tier, remove runs after every tap, so a short balance
                // closes the dialog right after the toast.
                remove();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.getListenerActor().addAction(Actions.color(Color.LIGHT_GRAY));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                event.getListenerActor().addAction(Actions.color(Color.WHITE));
                super.touchUp(event, x, y, pointer, button);
            }
        });
        fullHintButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (coins == 0) {
                    MusicGame.platform.showToast("No coin");
                } else if (coins < 3 * (level + 1)) {
                    MusicGame.platform.showToast("Not Enough coin");
                } else {
                    prefs.putInteger("coin", coins - 3 * (level + 1));
                    prefs.flush();
                    flyCoin(stage);
                    // The full hint sets two flags at once: one for the hint and one that asks for
                    // the demo to be replayed.
                    MusicGame.fullHintPending = true;
                    MusicGame.demoReplayPending = true;
                }
                remove();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.getListenerActor().addAction(Actions.color(Color.LIGHT_GRAY));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                event.getListenerActor().addAction(Actions.color(Color.WHITE));
                super.touchUp(event, x, y, pointer, button);
            }
        });
        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // OK only closes the dialog; it changes no coins or flags, and setLevel never
                // replaces this listener.
                remove();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.getListenerActor().addAction(Actions.color(Color.LIGHT_GRAY));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                event.getListenerActor().addAction(Actions.color(Color.WHITE));
                super.touchUp(event, x, y, pointer, button);
            }
        });
        table.row();
        // Base unit for the rows; for a world height of 800, size is 80, so each tier button is
        // 200 × 56 and each coin icon about 53 × 53.
        float size = viewport.getWorldHeight() / 10;

        FreeTypeFontGenerator generator2 = new FreeTypeFontGenerator(Gdx.files.internal("Peralta.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter2 = new FreeTypeFontGenerator.FreeTypeFontParameter();

        parameter2.size = 50;

        // Both fonts come from one generator, which is disposed after the second font is made; the
        // fonts themselves are not disposed here.
        BitmapFont font50 = generator2.generateFont(parameter2);
        parameter2.size = 25;
        BitmapFont font25 = generator2.generateFont(parameter2);
        generator2.dispose(); // don't forget to dispose to avoid memory leaks!

        // Padding is top, left, bottom, right, so each tier button gets size/10 on every side but
        // the left.
        table.add(nextButton).pad(size / 10, 0, size / 10, size / 10).height(size * .7f).width(size * 2.5f);
        table.add(coinImage).width(size / 1.5f).height(size / 1.5f);
        // The leading space separates the price from the coin icon; at level 2 this label reads "
        // 2".
        nextCostLabel = new Label(" " + (1 * (level + 1)), new Label.LabelStyle(font50, Color.WHITE));
        table.add(nextCostLabel);
        table.row();
        table.add(allButton).pad(size / 10, 0, size / 10, size / 10).height(size * .7f).width(size * 2.5f);
        table.add(coinImage2).width(size / 1.5f).height(size / 1.5f);

        allCostLabel = new Label(" " + (2 * (level + 1)), new Label.LabelStyle(font50, Color.WHITE));
        table.add(allCostLabel);
        table.row();
        table.add(fullHintButton).pad(size / 10, 0, size / 10, size / 10).height(size * .7f).width(size * 2.5f);
        table.add(coinImage3).width(size / 1.5f).height(size / 1.5f);

        fullCostLabel = new Label(" " + (3 * (level + 1)), new Label.LabelStyle(font50, Color.WHITE));
        table.add(fullCostLabel);
        table.row();
        // Built from the balance read at construction; refreshCoins rewrites this text later.
        coinsLabel = new Label("You have: " + coins + " coins", new Label.LabelStyle(font25, Color.YELLOW));
        table.add(coinsLabel).colspan(3);
        table.row();
        // The OK button is square, with no bottom padding, and centered under all three columns.
        table.add(okButton).pad(size / 10, 0, 0, size / 10).height(size * .7f).width(size * .7f).colspan(3);
        // Places the dialog 10% of the width in from the left and 30% of the height up, covering
        // 80% of the width and 47% of the height.
        this.setBounds(viewport.getWorldWidth() * 0.1f, viewport.getWorldHeight() * 0.3f,
                viewport.getWorldWidth() * 0.8f, viewport.getWorldHeight() * 0.47f);
        this.setBackground(new TextureRegionDrawable(new TextureRegion(MusicGame.textures.get("Skin/back2.png", Texture.class))));
        // A color action tints the dialog light gray on its next act.
        this.addAction(Actions.color(Color.LIGHT_GRAY));
        // The whole layout is one cell in the dialog's content table.
        this.getContentTable().add(table);
    }

    /**
     * Animates a coin-sized image from near the screen center to near the top and removes it when
     * it arrives. It is started after each successful purchase and draws no values from the
     * purchase.
     */
    private void flyCoin(Stage stage) {
        final Image coin = new Image(MusicGame.textures.get("Menu/coin.png", Texture.class));
        // The height is also derived from the world width, so the coin stays square at 15% of the
        // width.
        coin.setBounds(viewport.getWorldWidth() * .42f, viewport.getWorldHeight() * .45f,
                viewport.getWorldWidth() * .15f, viewport.getWorldWidth() * .15f);
        stage.addActor(coin);
        // The move lasts 0.3 seconds; the run action then takes the coin off the stage so the
        // images do not pile up after repeated purchases.
        coin.addAction(Actions.sequence(
                Actions.moveTo(viewport.getWorldWidth() * .45f, viewport.getWorldHeight() * .925f, .3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        coin.remove();
                    }
                })
        ));
    }

    /**
     * Call this when you need to set the level of the hint you are buying
     * this will reflect the price in the hint
     *
     * @param level the level that sets the hint prices
     */
    public void setLevel(int level) {
        // The balance is reread first so the new listeners compare prices against the stored value
        // and not a stale cache.
        prefs = Gdx.app.getPreferences("SaveData");
        coins = prefs.getInteger("coin");
        HintDialog.level = level;
        // These labels use the static level, the same value the new listeners read, so the shown
        // and charged prices stay in step.
        nextCostLabel.setText(" " + (1 * (HintDialog.level + 1)));
        allCostLabel.setText(" " + (2 * (HintDialog.level + 1)));
        fullCostLabel.setText(" " + (3 * (HintDialog.level + 1)));

        // clearListeners drops every listener on these images, including the press tint, which is
        // why each replacement also overrides touchDown and touchUp; without clearing, the
        // constructor's listeners with their fixed prices would also run on each tap.
        nextButton.clearListeners();
        allButton.clearListeners();
        fullHintButton.clearListeners();

        // The same purchase steps as in the constructor, except that the price reads
        // HintDialog.level at click time.
        nextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (coins == 0) {
                    MusicGame.platform.showToast("No coin");
                } else if (coins < 1 * (HintDialog.level + 1)) {
                    MusicGame.platform.showToast("Not Enough coin");
                } else {
                    prefs.putInteger("coin", coins - 1 * (HintDialog.level + 1));
                    prefs.flush();
                    flyCoin(stage);
                    MusicGame.nextToneHintPending = true;
                    remove();
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.getListenerActor().addAction(Actions.color(Color.LIGHT_GRAY));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                event.getListenerActor().addAction(Actions.color(Color.WHITE));
                super.touchUp(event, x, y, pointer, button);
            }
        });
        allButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (coins == 0) {
                    MusicGame.platform.showToast("No coin");
                } else if (coins < 2 * (HintDialog.level + 1)) {
                    MusicGame.platform.showToast("Not Enough coin");
                } else {
                    prefs.putInteger("coin", coins - 2 * (HintDialog.level + 1));
                    prefs.flush();
                    flyCoin(stage);
                    MusicGame.allButtonsHintPending = true;
                }
                remove();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.getListenerActor().addAction(Actions.color(Color.LIGHT_GRAY));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                event.getListenerActor().addAction(Actions.color(Color.WHITE));
                super.touchUp(event, x, y, pointer, button);
            }
        });
        fullHintButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (coins == 0) {
                    MusicGame.platform.showToast("No coin");
                } else if (coins < 3 * (HintDialog.level + 1)) {
                    MusicGame.platform.showToast("Not Enough coin");
                } else {
                    prefs.putInteger("coin", coins - 3 * (HintDialog.level + 1));
                    prefs.flush();
                    flyCoin(stage);
                    MusicGame.fullHintPending = true;
                    MusicGame.demoReplayPending = true;
                }
                remove();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.getListenerActor().addAction(Actions.color(Color.LIGHT_GRAY));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                event.getListenerActor().addAction(Actions.color(Color.WHITE));
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

    /**
     * Refresh the coin count to reflect if the user has bought hints
     */
    public void refreshCoins() {
        // Rereads the stored balance into the shared static field, so later taps on any instance
        // check against it, then shows it in the label.
        prefs = Gdx.app.getPreferences("SaveData");
        coins = prefs.getInteger("coin");
        coinsLabel.setText("You have: " + coins + " coins");
    }
}
