/*
 * Builds a reward dialog whose title is the given title plus " Reward", with a coin image beside
 * an amount label drawn at double scale. The constructor also loads and starts a particle effect
 * and gives the shared reward sound a completion listener that resumes background music when music
 * is enabled, then closes the dialog. Playing the sound and drawing the particles are left to
 * callers through the public fields. awardCoins changes the shown text and adds the coins to the
 * saved total.
 */
package com.selvibex.musicgame.hints;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.selvibex.musicgame.MusicGame;
import com.selvibex.musicgame.gameplay.SplashScreen;

public class RewardDialog extends Dialog {
    private final Label coinLabel;
    public Music rewardSound;
    public ParticleEffect particles;


    public RewardDialog(String title, Skin skin, final Viewport viewport) {
        super(title, skin);
        // In a 720 by 1280 world this gives a 576 by 256 dialog at (72, 512).
        setBounds(viewport.getWorldWidth() * .1f, viewport.getWorldHeight() * .4f, viewport.getWorldWidth() * .8f, viewport.getWorldHeight() * .2f);

        Table table = new Table();

        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("Peralta.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 25;
        parameter.borderColor = Color.BLACK;
        BitmapFont font = generator.generateFont(parameter);
        generator.dispose();
        // The label shows 1 until awardCoins sets the amount, in the same leading-space format.
        coinLabel = new Label(" 1", new Label.LabelStyle(font, Color.WHITE));
        coinLabel.setFontScale(2);
        setColor(Color.PURPLE);
        getTitleLabel().setStyle(new Label.LabelStyle(font, Color.YELLOW));
        getTitleLabel().setAlignment(Align.center);
        getTitleLabel().setText(title + " Reward");
        table.add(new Image(MusicGame.textures.get("Menu/coin.png", Texture.class))).height(viewport.getWorldWidth() / 7).width(viewport.getWorldWidth() / 7);
        table.add(coinLabel).padLeft(viewport.getWorldWidth() / 10);
        getContentTable().add(table);

        particles = new ParticleEffect();
        // Emitter images are looked up in the Padbutton folder next to the effect file.
        particles.load(Gdx.files.internal("Padbutton/win"), Gdx.files.internal("Padbutton"));
        // Only the first emitter is placed at the centre of the world.
        particles.getEmitters().first().setPosition(viewport.getWorldWidth() / 2, viewport.getWorldHeight() / 2);
        particles.scaleEffect(0.4f);
        particles.start();

        // The sound comes from the shared MusicGame.sounds manager, so this listener replaces any
        // listener set on it earlier.
        rewardSound = MusicGame.sounds.get("Sounds/145427__soughtaftersounds__mystic-flute.mp3", Music.class);
        rewardSound.setOnCompletionListener(new Music.OnCompletionListener() {
            @Override
            public void onCompletion(Music music) {
                if (MusicGame.musicEnabled) {
                    if (!SplashScreen.backgroundMusic.isPlaying())
                        SplashScreen.backgroundMusic.play();
                }
                remove();
            }
        });
    }


    public void awardCoins(String title, int coins) {
        getTitleLabel().setText(title + " Reward");
        coinLabel.setText(" " + coins);
        Preferences prefs = Gdx.app.getPreferences("SaveData");
        // A missing coin entry counts as 5, so a first award of 1 stores 6; flush writes it right
        // away.
        prefs.putInteger("coin", prefs.getInteger("coin", 5) + coins).flush();
    }
}
