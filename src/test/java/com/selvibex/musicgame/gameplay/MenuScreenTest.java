/*
 * Exercises the main menu on a simulated device: the daily coin reward, the level pages with their
 * locks and mode colours, settings with music, reset, about and the coin shop, and share and rate,
 * which leave as Android intents. Helpers seed SaveData through Android SharedPreferences before
 * launch and read it afterwards through libGDX Preferences. They also locate level pages and
 * buttons on the stage, and LevelScreenTest reuses them.
 */
package com.selvibex.musicgame.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;
import com.selvibex.musicgame.MusicGame;
import com.selvibex.musicgame.device.Device;
import com.selvibex.musicgame.hints.AboutDialog;
import com.selvibex.musicgame.hints.CoinDialog;
import com.selvibex.musicgame.hints.RewardDialog;
import com.selvibex.musicgame.hints.TutorialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class MenuScreenTest {

    /** SaveData before the launch, as a player who has had today's reward left it. */
    static SharedPreferences.Editor savedToday() {
        // Writes straight into the SharedPreferences file SaveData, so the values are there before
        // the game reads them. Stamping today's day and year means launch finds no new day and
        // grants no reward. Callers add their own keys and must commit.
        GregorianCalendar today = new GregorianCalendar();
        return RuntimeEnvironment.getApplication().getSharedPreferences("SaveData", Context.MODE_PRIVATE).edit()
                .putInt("Day", today.get(Calendar.DAY_OF_YEAR)).putInt("Year", today.get(Calendar.YEAR));
    }

    static Preferences saveData() {
        // The tests rely on this being the same store that savedToday writes.
        return Gdx.app.getPreferences("SaveData");
    }

    /** The level pages on the menu's stage: Novice, Regular, Expert. */
    static Array<ScrollPane> pages(Device device) {
        // Only direct children of the stage are checked, in stage order, which the tests take as
        // Novice, Regular, Expert.
        Array<ScrollPane> pages = new Array<>();
        for (Actor actor : device.stage().getActors()) {
            if (actor instanceof ScrollPane) {
                pages.add((ScrollPane) actor);
            }
        }
        return pages;
    }

    /** The button of the level (1-based) on a level page. */
    static Image levelButton(ScrollPane page, int level) {
        // The level number's label shares a parent with the button, and the button is that
        // parent's first child. If the text matches more than one label, or the first child is not
        // an Image, the lookup or the cast fails.
        return (Image) Device.label(page, String.valueOf(level)).getParent().getChildren().first();
    }

    static Device levelPages() {
        Device device = Device.launchToMenu();
        device.tap("Menu/play1o.png");
        device.frames(30);
        return device;
    }

    static Device settings() {
        Device device = Device.launchToMenu();
        device.tap("Menu/sett.png");
        device.frames(30);
        return device;
    }

    /**
     * No savedToday here, so this launch finds no stored day.
     */
    @Test
    public void firstStartOfTheDayGivesOneCoinWithTheFluteAndASecondStartNothing() {
        Device device = Device.launch();
        device.until(() -> device.screen() instanceof MenuScreen, Device.LOAD_FRAMES);
        device.frame();

        RewardDialog popup = device.actor(RewardDialog.class);
        assertEquals("Todays Reward", popup.getTitleLabel().getText().toString());
        assertNotNull(Device.label(popup, " 1"));
        // A fresh save holds 6 coins once the one-coin reward is given.
        assertEquals(6, saveData().getInteger("coin"));
        assertTrue(popup.rewardSound.isPlaying());
        // The reward sound pauses the melody, which resumes once the popup leaves the stage,
        // within the sound's length plus 10 frames.
        assertFalse(SplashScreen.backgroundMusic.isPlaying());
        device.until(() -> popup.getStage() == null, Device.SOUND_MS / Device.FRAME_MS + 10);
        assertTrue(SplashScreen.backgroundMusic.isPlaying());

        // A second launch in the same test keeps SaveData, now stamped with today, so no reward
        // shows and the coins stay at 6.
        Device again = Device.launchToMenu();
        assertNull(again.actor(RewardDialog.class));
        assertEquals(6, saveData().getInteger("coin"));
    }

    @Test
    public void playShowsTheLevelPagesWithLocksModesScoreAndBack() {
        // Novice 1 means one level cleared: level 2 is open (white) and level 3 is locked (gray).
        savedToday().putInt("Novice", 1).putInt("Score", 175).commit();
        Device device = levelPages();
        assertNull(device.image("Menu/play1o.png"));
        assertNotNull(device.label("Novice"));
        assertNotNull(device.label("Score: 175"));

        Array<ScrollPane> pages = pages(device);
        assertEquals(Color.WHITE, levelButton(pages.get(0), 2).getColor());
        assertEquals(Color.GRAY, levelButton(pages.get(0), 3).getColor());
        // Tapping a locked level leaves the menu in place.
        device.tap(levelButton(pages.get(0), 3));
        assertTrue(device.screen() instanceof MenuScreen);

        device.tap("Menu/right.png");
        device.frames(15);
        assertNotNull(device.label("Regular"));
        assertEquals(Color.ORANGE, levelButton(pages.get(1), 1).getColor());
        // After the slide, the Regular page sits at 2.5% of the screen width, within one pixel.
        assertEquals(Device.WIDTH * 0.025f, pages.get(1).getX(), 1);
        // Two more right taps from Regular still end on Expert, so the pager stops at its last
        // page.
        device.tap("Menu/right.png");
        device.tap("Menu/right.png");
        device.frames(15);
        assertNotNull(device.label("Expert"));
        // The "15" label's grandparent holds the Expert page's level cells, and there are 15 of
        // them.
        assertEquals(15, Device.label(pages.get(2), "15").getParent().getParent().getChildren().size);
        device.tap("Menu/left.png");
        device.frames(15);
        assertNotNull(device.label("Regular"));

        device.tap("Menu/backbtn.png");
        device.frames(40);
        assertNotNull(device.image("Menu/play1o.png"));
    }

    @Test
    public void tutorialButtonOnTheLevelPagesOpensTheTutorialAndOkClosesIt() {
        Device device = levelPages();
        device.tap("Menu/tutorial.png");
        TutorialDialog tutorial = device.actor(TutorialDialog.class);
        assertNotNull(tutorial);
        device.tap(Device.image(tutorial, "Menu/ok.png"));
        assertNull(tutorial.getStage());
    }

    @Test
    public void settingsSlideInAndBackOut() {
        Device device = settings();
        assertNull(device.image("Menu/play1o.png"));
        assertNotNull(device.image("Menu/button_music-on.png"));
        assertNotNull(device.image("Menu/button_reset-game.png"));

        device.tap("Menu/backbtn.png");
        device.frames(30);
        assertNull(device.image("Menu/button_music-on.png"));
        assertNotNull(device.image("Menu/play1o.png"));
    }

    @Test
    public void musicButtonPausesAndResumesTheMelody() {
        Device device = settings();
        // The music button swaps between its on and off images, keeping MusicGame.musicEnabled and
        // the melody in step.
        device.tap("Menu/button_music-on.png");
        assertFalse(SplashScreen.backgroundMusic.isPlaying());
        assertFalse(MusicGame.musicEnabled);

        device.tap("Menu/button_music-off.png");
        assertTrue(SplashScreen.backgroundMusic.isPlaying());
        assertTrue(MusicGame.musicEnabled);
        assertNotNull(device.image("Menu/button_music-on.png"));
    }

    @Test
    public void resetGameAsksAndOnYesClearsProgressButKeepsCoins() {
        // Every progress key plus coins is seeded, to show which keys the reset clears.
        savedToday().putInt("Novice", 3).putInt("Regular", 2).putInt("Expert", 1).putInt("Score", 300)
                .putInt("Achive", 4).putInt("coin", 9).commit();
        Device device = settings();
        device.tap("Menu/button_reset-game.png");
        MenuScreen.ResetDialog dialog = device.actor(MenuScreen.ResetDialog.class);
        assertNotNull(Device.label(dialog, "Are you sure?\nLeader-Board &\nAchievements\ndata will not reset"));
        // No closes the dialog and keeps progress.
        device.tap(Device.label(dialog, "No"));
        assertNull(dialog.getStage());
        assertEquals(3, saveData().getInteger("Novice"));

        device.tap("Menu/button_reset-game.png");
        device.tap(Device.label(device.actor(MenuScreen.ResetDialog.class), "Yes"));
        assertNull(device.actor(MenuScreen.ResetDialog.class));
        // A default of -1 proves that each key is stored as 0, not removed.
        for (String key : new String[]{"Novice", "Regular", "Expert", "Score", "Achive"}) {
            assertEquals(key, 0, saveData().getInteger(key, -1));
        }
        assertEquals(9, saveData().getInteger("coin"));
        // Level 2 is locked again at once on the pages.
        assertEquals(Color.GRAY, levelButton(pages(device).get(0), 2).getColor());
    }

    @Test
    public void aboutOpensTheCreditsAndOkClosesThem() {
        Device device = settings();
        device.tap("Menu/button_about.png");
        AboutDialog about = device.actor(AboutDialog.class);
        assertNotNull(Device.label(about, "ABOUT"));
        device.tap(Device.image(about, "Menu/ok.png"));
        assertNull(about.getStage());
    }

    @Test
    public void coinButtonOpensTheShopWhoseOkClosesAndWhoseShareShares() {
        Device device = settings();
        device.tap("Menu/button_coin.png");
        CoinDialog shop = device.actor(CoinDialog.class);
        assertNotNull(Device.label(shop, "Get Coins"));
        device.tap(Device.image(shop, "Menu/ok.png"));
        assertNull(shop.getStage());

        // Tapping the label reading " 6" opens the shop again.
        device.tap(device.label(" 6"));
        assertNotNull(shop.getStage());
        device.tap(Device.image(shop, "Menu/button_share.png"));
        assertNull(shop.getStage());
        // Sharing from the shop closes it and starts a chooser for a result, whose EXTRA_INTENT
        // carries the ACTION_SEND; only the end of the text is checked.
        Intent send = shadowOf(device.launcher).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.selvibex.musicgame"));
    }

    @Test
    public void shareStartsTheChooserAndOnlyADoneShareGivesThreeCoins() {
        Device device = Device.launchToMenu();
        ShadowActivity activity = shadowOf(device.launcher);
        device.tap("Menu/share.png");
        // Share is started for a result, so the reward can depend on how it ends.
        ShadowActivity.IntentForResult started = activity.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hi, Check out this awesome MusicGame"));

        // A cancelled result gives no popup and leaves the coins at 6.
        activity.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        device.frames(2);
        assertNull(device.actor(RewardDialog.class));
        assertEquals(6, saveData().getInteger("coin"));

        device.tap("Menu/share.png");
        // RESULT_OK brings the Sharing Reward popup and 3 coins, taking 6 to 9.
        activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        device.frames(2);
        assertEquals("Sharing Reward", device.actor(RewardDialog.class).getTitleLabel().getText().toString());
        assertEquals(9, saveData().getInteger("coin"));
    }

    @Test
    public void rateOpensTheStorePage() {
        Device device = Device.launchToMenu();
        // Rate starts a plain VIEW intent for the game's store page rather than a chooser.
        device.tap("Menu/rate.png");
        Intent store = shadowOf(device.launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.selvibex.musicgame"), store.getData());
    }

    @Test
    public void backOnTheMenuEndsTheGameAndTheProcess() {
        Device device = Device.launchToMenu();
        // Back on the menu clears the screen, finishes the activity and kills the process.
        device.back();
        assertNull(device.screen());
        assertTrue(device.launcher.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
