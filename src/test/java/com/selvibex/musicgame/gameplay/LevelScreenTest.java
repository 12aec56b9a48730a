/*
 * Drives level screens end to end through the menu on a simulated device. Helpers open a level by
 * tapping Play, the mode's page and the level button; they listen to the demo, tap pads by note
 * letter and read the progress bar. The tests cover per-mode colours, the curtain during the demo,
 * scoring and SaveData on a clear, forward and home, restart, paid hints, the tutorial, back, and
 * how level files are split. Expected notes are read from the game's own level files, so the tests
 * follow whatever those files hold.
 */
package com.selvibex.musicgame.gameplay;

import static com.selvibex.musicgame.gameplay.MenuScreenTest.levelButton;
import static com.selvibex.musicgame.gameplay.MenuScreenTest.pages;
import static com.selvibex.musicgame.gameplay.MenuScreenTest.saveData;
import static com.selvibex.musicgame.gameplay.MenuScreenTest.savedToday;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.selvibex.musicgame.MusicGame;
import com.selvibex.musicgame.device.Device;
import com.selvibex.musicgame.hints.HintDialog;
import com.selvibex.musicgame.hints.TutorialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LevelScreenTest {
    /** The note of each pad, by the pad's index. */
    private static final String PAD_NOTES = "dvnwsrxgympz";
    /**
     * Indexed by mode: 0 is Novice, 1 Regular and 2 Expert, in the same order as the menu's pages
     * and the yellow, orange and coral level colours.
     */
    private static final String[] LEVEL_FILES = {"LEVELS.txt", "LEVELS.R.txt", "LEVELS.E.txt"};

    /** The notes of a level as its mode's level file gives them. */
    static String[] notes(int mode, int level) {
        // Entries are split on a dash, a \n or \r\n line break, and a dash. The level number
        // indexes the result directly, so entry 0 comes before level 1.
        String entry = Gdx.files.internal(LEVEL_FILES[mode]).readString().split("-\\r?\\n-")[level];
        // Everything after the first '>' is the note list; for example "2>d-n-v" gives {"d", "n",
        // "v"}.
        return entry.substring(entry.indexOf('>') + 1).split("-");
    }

    /** From the menu: Play, the mode's page, the level's button, then frames until the level shows. */
    static void openLevel(Device device, int mode, int level) {
        tapLevel(device, mode, level);
        // The switch of screen type marks the load, and LOAD_FRAMES caps the wait.
        device.until(() -> device.screen() instanceof LevelScreen, Device.LOAD_FRAMES);
        device.frames(5);
    }

    /**
     * Only taps, with no wait for a level screen, so a caller can follow where the tap leads, as
     * the level-file test does for an entry past the file's end.
     */
    static void tapLevel(Device device, int mode, int level) {
        device.tap("Menu/play1o.png");
        device.frames(30);
        // Two left taps come back from the last of the three pages. After that, counting right
        // taps from the first page reaches the mode's page whichever page was left showing.
        device.tap("Menu/left.png");
        device.tap("Menu/left.png");
        for (int page = 0; page < mode; page++) {
            device.tap("Menu/right.png");
        }
        // These frames let the page slide finish before the level button is found by its number
        // label.
        device.frames(15);
        device.tap(levelButton(pages(device).get(mode), level));
    }

    static Device launchToLevel(int mode, int level) {
        Device device = Device.launchToMenu();
        openLevel(device, mode, level);
        return device;
    }

    /** The play button, then frames until the demo has played and the pads are free. */
    static void listen(Device device) {
        device.tap("startplay.png");
        // The curtain covers the pads while the demo plays, so its removal marks the end; 1000
        // frames is the limit.
        device.until(() -> device.image("curtain.png") == null, 1000);
        device.frames(30);
    }

    static Actor pad(Device device, String note) {
        // The pad actor's name is the index of its letter in PAD_NOTES, so "d" finds actor "0" and
        // "z" finds actor "11".
        return device.stage().getRoot().findActor(String.valueOf(PAD_NOTES.indexOf(note)));
    }

    /** Taps the pads of the notes at the demo's pace, 0.7 s a note. */
    static void play(Device device, String... notes) {
        for (String note : notes) {
            device.tap(pad(device, note));
            device.frames(33);
        }
    }

    static ProgressBar progressBar(Device device) {
        // The first ProgressBar the device finds. Its max is the level's note count and its value
        // is the run of right notes so far.
        return device.actor(ProgressBar.class);
    }

    /** Listens, so that the side buttons show, then leaves through the top-left home for the menu. */
    static void home(Device device) {
        listen(device);
        device.tap("home.png");
        device.until(() -> device.screen() instanceof MenuScreen, Device.LOAD_FRAMES);
        device.frames(50);
    }

    /** Plays the whole level and runs frames until its result shows. */
    static void clear(Device device, int mode, int level) {
        listen(device);
        play(device, notes(mode, level));
        // Waits, up to 100 frames, until the forward button is present and trans.png is gone at
        // the same time.
        device.until(() -> device.image("Padbutton/forward.png") != null && device.image("trans.png") == null, 100);
    }

    /** Runs the frames and says whether one of them drew while a deleted texture was bound. */
    static boolean drawsADeletedTexture(Runnable frames) {
        // The real GL is kept so the proxy can forward every call to it and the finally block can
        // put it back.
        GL20 gl = Gdx.gl;
        // One-element arrays let the lambda change these flags. bound starts true, so a draw
        // before any bind is not flagged.
        boolean[] bound = {true}, drewDeleted = {false};
        // Gdx.gl and Gdx.gl20 are both swapped, since rendering may reach GL through either field.
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                (proxy, method, args) -> {
                    // A bind to texture name 0 clears bound; a bind to any other name sets it
                    // again.
                    if (method.getName().equals("glBindTexture")) bound[0] = (int) args[1] != 0;
                    // Any glDrawElements while bound is false sets drewDeleted for the rest of the
                    // run.
                    if (method.getName().equals("glDrawElements")) drewDeleted[0] |= !bound[0];
                    return method.invoke(gl, args);
                });
        try {
            frames.run();
        } finally {
            // Restored even if the frames throw, so later code draws through the real GL.
            Gdx.gl = Gdx.gl20 = gl;
        }
        return drewDeleted[0];
    }

    @Test
    public void levelButtonsOpenTheLevelOfEachModeWithItsColour() {
        Device device = Device.launchToMenu();
        // Opening Regular level 1 must not draw with texture 0 bound in any frame. It also must
        // stop the menu melody.
        assertFalse(drawsADeletedTexture(() -> openLevel(device, 1, 1)));
        assertFalse(SplashScreen.backgroundMusic.isPlaying());
        // The level label's colour follows the mode: orange for Regular here, then yellow for
        // Novice and coral for Expert.
        assertEquals(Color.ORANGE, device.label("Level: 1").getStyle().fontColor);
        assertEquals(notes(1, 1).length, progressBar(device).getMaxValue(), 0);

        home(device);
        openLevel(device, 0, 1);
        assertEquals(Color.YELLOW, device.label("Level: 1").getStyle().fontColor);
        assertEquals(notes(0, 1).length, progressBar(device).getMaxValue(), 0);

        home(device);
        openLevel(device, 2, 1);
        assertEquals(Color.CORAL, device.label("Level: 1").getStyle().fontColor);
        assertEquals(notes(2, 1).length, progressBar(device).getMaxValue(), 0);
    }

    @Test
    public void playPlaysTheSequenceUnderTheCurtainThenFreesThePadsAndShowsTheSideButtons() {
        Device device = launchToLevel(0, 1);
        // The pads share one parent Table, and that Table's touchable flag locks or frees all of
        // them at once.
        Table pads = (Table) pad(device, "s").getParent();
        device.tap("startplay.png");
        assertNotNull(device.image("curtain.png"));
        assertEquals(Touchable.disabled, pads.getTouchable());
        // With n notes the curtain still shows after n*35-5 frames and is gone 10 frames later;
        // for example, 3 notes gives 100 and 110. So the demo runs about 35 frames a note.
        device.frames(notes(0, 1).length * 35 - 5);
        assertNotNull(device.image("curtain.png"));
        device.frames(10);
        assertNull(device.image("curtain.png"));
        assertEquals(Touchable.enabled, pads.getTouchable());
        // The side buttons are checked only 30 frames after the curtain lifts.
        device.frames(30);
        for (String side : new String[]{"home.png", "restart.png", "hints.png", "startplay.png"}) {
            assertNotNull(side, device.image(side));
        }
    }

    @Test
    public void aPadPlaysItsNoteARightOneMovesTheProgressAndAWrongOneDropsItToZero() {
        List<MediaPlayer> players = new ArrayList<>();
        // Records each MediaPlayer created during launch. The listener is removed just after, so
        // later players are not added.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Device device = launchToLevel(0, 1);
        ShadowMediaPlayer.setCreateListener(null);
        String[] notes = notes(0, 1);
        // Takes the last twelve players as the pads' notes in PAD_NOTES order. For example, with
        // 20 players and a first note "s" (index 4), it picks player 20 - 12 + 4 = 12.
        MediaPlayer firstNote = players.get(players.size() - 12 + PAD_NOTES.indexOf(notes[0]));
        listen(device);
        assertFalse(firstNote.isPlaying());
        play(device, notes[0]);
        assertTrue(firstNote.isPlaying());
        assertEquals(1, progressBar(device).getValue(), 0);
        play(device, notes[1]);
        assertEquals(2, progressBar(device).getValue(), 0);
        // Removing the expected third note from PAD_NOTES and taking the first letter left gives a
        // wrong pad; for example, if notes[2] is "d", this taps "v".
        play(device, PAD_NOTES.replace(notes[2], "").substring(0, 1));
        assertEquals(0, progressBar(device).getValue(), 0);
    }

    @Test
    public void theFullSequenceClearsTheLevelScoresOnceAndAsksForAnAdWhenTheWinSoundEnds() {
        // A score of 40 is stored before launch, so the clear's 100 shows in SaveData as 140.
        savedToday().putInt("Score", 40).commit();
        Device device = launchToLevel(0, 1);
        // The ad request shows only as a printed "ShowIAD called" line, so standard output is
        // captured while the level is cleared.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            clear(device, 0, 1);
            assertNotNull(device.image("Padbutton/badge.png"));
            assertNotNull(device.image("Padbutton/levelcleartext.png"));
            assertNotNull(device.image("Padbutton/home.png"));
            assertNotNull(device.label("Score: 100"));
            device.frames(25);
            assertNull(device.image("trans.png"));
            // The ad is not requested when the result appears, only once the win sound is over.
            assertFalse(printed.toString().contains("ShowIAD called"));
            // SOUND_MS / FRAME_MS frames covers the win sound's length in frames.
            device.frames(Device.SOUND_MS / Device.FRAME_MS);
        } finally {
            // Restored in finally so a failed assertion does not leave output captured.
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("ShowIAD called"));
        assertEquals(140, saveData().getInteger("Score"));
        // Novice becomes 1, recording level 1 of that mode as cleared.
        assertEquals(1, saveData().getInteger("Novice"));

        device.tap("Padbutton/home.png");
        device.until(() -> device.screen() instanceof MenuScreen, Device.LOAD_FRAMES);
        device.frames(50);
        openLevel(device, 0, 1);
        // A second clear of the same level adds no score and leaves Novice at 1.
        clear(device, 0, 1);
        assertEquals(140, saveData().getInteger("Score"));
        assertEquals(1, saveData().getInteger("Novice"));
    }

    @Test
    public void forwardOpensTheNextLevelOnTheSameScreenAndPastTheLastLevelTheMenu() {
        // Expert 14 opens Expert level 15, the last of that page's 15 level cells.
        savedToday().putInt("Expert", 14).commit();
        Device device = launchToLevel(0, 1);
        // Kept to show that forward reuses this LevelScreen object rather than making a new one.
        LevelScreen screen = (LevelScreen) device.screen();
        clear(device, 0, 1);
        device.tap("Padbutton/forward.png");
        device.until(() -> device.screen() instanceof LevelScreen, Device.LOAD_FRAMES);
        device.frames(5);
        assertSame(screen, device.screen());
        assertNotNull(device.label("Level: 2"));
        assertEquals(notes(0, 2).length, progressBar(device).getMaxValue(), 0);

        home(device);
        // Clearing Expert level 15 and pressing forward returns to the menu and raises Expert from
        // 14 to 15.
        openLevel(device, 2, 15);
        clear(device, 2, 15);
        device.tap("Padbutton/forward.png");
        device.until(() -> device.screen() instanceof MenuScreen, Device.LOAD_FRAMES);
        assertEquals(15, saveData().getInteger("Expert"));
    }

    @Test
    public void homeAfterAClearReturnsToTheMenuWithTheNextLevelOpen() {
        Device device = launchToLevel(0, 1);
        clear(device, 0, 1);
        device.tap("Padbutton/home.png");
        device.until(() -> device.screen() instanceof MenuScreen, Device.LOAD_FRAMES);
        device.frames(50);
        assertTrue(SplashScreen.backgroundMusic.isPlaying());
        device.tap("Menu/play1o.png");
        device.frames(30);
        // White marks an open level; locked ones are gray, as the menu tests show.
        assertEquals(Color.WHITE, levelButton(pages(device).get(0), 2).getColor());
        device.tap(levelButton(pages(device).get(0), 2));
        device.until(() -> device.screen() instanceof LevelScreen, Device.LOAD_FRAMES);
        device.frames(5);
        assertNotNull(device.label("Level: 2"));
    }

    @Test
    public void theTopLeftHomeLeavesTheLevelForTheMenu() {
        Device device = launchToLevel(0, 1);
        listen(device);
        play(device, notes(0, 1)[0]);
        device.tap("home.png");
        device.until(() -> device.screen() instanceof MenuScreen, Device.LOAD_FRAMES);
        // Leaving restores the menu screen's own stage as the device's stage.
        assertSame(device.stage(), MusicGame.menuScreen.stage);
    }

    @Test
    public void restartStartsTheAttemptOver() {
        Device device = launchToLevel(0, 1);
        String[] notes = notes(0, 1);
        listen(device);
        play(device, notes[0], notes[1]);
        assertEquals(2, progressBar(device).getValue(), 0);

        device.tap("restart.png");
        // Two frames are enough for the progress bar to show the reset.
        device.frames(2);
        assertEquals(0, progressBar(device).getValue(), 0);
        play(device, notes[0]);
        assertEquals(1, progressBar(device).getValue(), 0);
        // The badge after these three taps shows that only taps since the restart count. It also
        // requires this level's entry to have exactly three notes; with any other count the wait
        // times out.
        play(device, notes[1], notes[2]);
        device.until(() -> device.image("Padbutton/badge.png") != null, 100);
    }

    @Test
    public void hintsSellTheNextToneAllButtonsAndAFullReplay() {
        // With 7 coins, the Novice prices of 1, 2 and 3 take the balance to 6, then 4, then 1.
        savedToday().putInt("coin", 7).commit();
        Device device = launchToLevel(0, 1);
        String[] notes = notes(0, 1);
        listen(device);
        device.tap("hints.png");
        HintDialog hints = device.actor(HintDialog.class);
        assertNotNull(Device.label(hints, "Want Hints?"));
        for (String price : new String[]{" 1", " 2", " 3"}) {
            assertNotNull(price, Device.label(hints, price));
        }
        assertNotNull(Device.label(hints, "You have: 7 coins"));

        device.tap(Device.image(hints, "Menu/button_next-tone.png"));
        assertNull(hints.getStage());
        assertEquals(6, saveData().getInteger("coin"));
        // The next-tone hint shows as running actions on the pad of the first note.
        assertTrue(pad(device, notes[0]).hasActions());
        device.frames(160);

        // The same HintDialog object is shown again, so the reference from the first tap stays
        // valid.
        device.tap("hints.png");
        device.tap(Device.image(hints, "Menu/button_all-button.png"));
        assertEquals(4, saveData().getInteger("coin"));
        for (String note : notes) {
            assertTrue(note, pad(device, note).hasActions());
        }
        device.frames(160);

        device.tap("hints.png");
        // The full hint shows the curtain again after 80 frames and replays the demo, waiting at
        // most 35 frames a note plus 10.
        device.tap(Device.image(hints, "Menu/button_full-hint.png"));
        assertEquals(1, saveData().getInteger("coin"));
        device.frames(80);
        assertNotNull(device.image("curtain.png"));
        device.until(() -> device.image("curtain.png") == null, notes.length * 35 + 10);
        device.frames(100);
        assertNull(device.image("curtain.png"));

        device.tap("hints.png");
        // Ok closes the dialog without spending coins.
        device.tap(Device.image(hints, "Menu/ok.png"));
        assertNull(hints.getStage());
        assertEquals(1, saveData().getInteger("coin"));
    }

    @Test
    public void hintsRefuseWithoutEnoughCoinsAndCostMoreInHarderModes() {
        // One coin: the two-coin option is refused with a toast and the dialog closes.
        savedToday().putInt("coin", 1).commit();
        Device device = launchToLevel(0, 1);
        listen(device);
        device.tap("hints.png");
        HintDialog hints = device.actor(HintDialog.class);
        device.tap(Device.image(hints, "Menu/button_all-button.png"));
        device.frames(2);
        assertEquals("Not Enough coin", ShadowToast.getTextOfLatestToast());
        assertNull(hints.getStage());
        assertEquals(1, saveData().getInteger("coin"));

        device.tap("hints.png");
        device.tap(Device.image(hints, "Menu/button_next-tone.png"));
        device.tap("hints.png");
        assertNotNull(Device.label(hints, "You have: 0 coins"));
        // At 0 coins even the one-coin hint is refused, this time with a different toast, and the
        // dialog stays open.
        device.tap(Device.image(hints, "Menu/button_next-tone.png"));
        device.frames(2);
        assertEquals("No coin", ShadowToast.getTextOfLatestToast());
        assertNotNull(hints.getStage());
        assertEquals(0, saveData().getInteger("coin"));

        device.tap(Device.image(hints, "Menu/ok.png"));
        device.tap("home.png");
        device.until(() -> device.screen() instanceof MenuScreen, Device.LOAD_FRAMES);
        device.frames(50);
        openLevel(device, 2, 1);
        listen(device);
        device.tap("hints.png");
        // Expert prices are three times the Novice ones: 3, 6 and 9.
        for (String price : new String[]{" 3", " 6", " 9"}) {
            assertNotNull(price, Device.label(hints, price));
        }
    }

    @Test
    public void tutorialButtonInALevelOpensTheTutorial() {
        Device device = launchToLevel(0, 1);
        device.tap("Padbutton/tutbtn.png");
        TutorialDialog tutorial = device.actor(TutorialDialog.class);
        assertNotNull(tutorial);
        device.tap(Device.image(tutorial, "Menu/ok.png"));
        assertNull(tutorial.getStage());
    }

    @Test
    public void backInALevelClosesTheHintDialog() {
        Device device = launchToLevel(0, 1);
        listen(device);
        device.tap("hints.png");
        assertNotNull(device.actor(HintDialog.class));
        // Back closes only the open dialog; the level screen stays.
        device.back();
        assertNull(device.actor(HintDialog.class));
        assertTrue(device.screen() instanceof LevelScreen);
    }

    @Test
    public void levelFilesSplitOnDashLineBreakDashOfEitherEndingAndEndAfterTheLastEntry() throws Exception {
        // Novice 2 opens level 3, so both the last entry and the one past the file's end can be
        // reached.
        savedToday().putInt("Novice", 2).commit();
        Device device = Device.launchToMenu();
        File file = File.createTempFile("LEVELS", ".txt");
        file.deleteOnExit();
        // The file mixes \r\n and \n separators and ends without one. Splitting gives "0>s",
        // "1>m-p" and "2>d-n-v".
        new FileHandle(file).writeString("0>s-\r\n-1>m-p-\n-2>d-n-v", false);
        Files files = Gdx.files;
        // Only internal("LEVELS.txt") goes to the temporary file; every other call is passed to
        // the real Files.
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[]{Files.class},
                (proxy, method, args) -> method.getName().equals("internal") && "LEVELS.txt".equals(args[0])
                        ? new FileHandle(file) : method.invoke(files, args));

        openLevel(device, 0, 2);
        // Level 2 is "2>d-n-v", so the bar's max is 3.
        assertEquals(3, progressBar(device).getMaxValue(), 0);
        listen(device);
        play(device, "d", "n");
        assertEquals(2, progressBar(device).getValue(), 0);

        home(device);
        // Level 3 has no entry, so its tap passes through the splash screen and back to the menu
        // instead of opening a level.
        tapLevel(device, 0, 3);
        device.until(() -> device.screen() instanceof SplashScreen, Device.LOAD_FRAMES);
        device.until(() -> device.screen() instanceof MenuScreen, Device.LOAD_FRAMES);
    }
}
