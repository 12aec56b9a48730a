/*
 * Runs one level of a note-memory game on a libGDX stage. The constructor reads the level's note
 * letters from a text file picked by mode. It then builds a 4-by-3 grid of coloured pads, the
 * control buttons, a progress bar and an end-of-level overlay that starts hidden. The play
 * button's SequenceListener and the other listeners share the targetNotes and playedNotes buffers
 * with NoteTapListener, which appends one letter per tap, checks it against targetNotes, sets
 * progress and flags the pad in notePending so render plays its sound on the next frame. render
 * also serves the hint requests held in static MusicGame flags, and a full match leads to
 * finishLevel, which saves score and animates the win overlay. restartLevel reuses the same
 * instance for another level or mode and pairs with dispose, which frees sounds and textures and
 * strips listeners from actors.
 */
package com.selvibex.musicgame.gameplay;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.selvibex.musicgame.MusicGame;
import com.selvibex.musicgame.listeners.BackListener;
import com.selvibex.musicgame.listeners.NextLevelListener;
import com.selvibex.musicgame.listeners.OpenPanelListener;
import com.selvibex.musicgame.listeners.ResetProgressListener;
import com.selvibex.musicgame.listeners.RestartListener;
import com.selvibex.musicgame.listeners.SequenceListener;
import com.selvibex.musicgame.listeners.ShowPanelListener;
import com.selvibex.musicgame.hints.HintDialog;
import com.selvibex.musicgame.hints.ScoreCalculator;
import com.selvibex.musicgame.hints.TutorialDialog;

import java.util.HashMap;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class LevelScreen implements Screen {

    /**
     * Its batch is shared with the stage and is also used directly in render for the prompt and
     * celebration overlays.
     */
    public MusicGame game;
    /**
     * Indexes the entries of the level file, appears in levelLabel, and is compared with the
     * highest saved level for the mode in finishLevel.
     */
    public int level;
    /**
     * 0, 1 and 2 pick the level file, the levelLabel colour and the preferences key (Novice,
     * Regular, Expert).
     */
    public int mode = 0;
    /**
     * Set only once the badge has slid into place in finishLevel; while true, render draws
     * particles and the badge above the whole stage.
     */
    private boolean celebrating = false;
    /**
     * Length of the correctly typed prefix of targetNotes, kept as a float because it feeds
     * progressBar.setValue every frame and is the lower bound for the next-tone hint.
     */
    public float progress = 0;
    /**
     * Position in the level sequence of the next pad the next-tone hint will flash; render never
     * lets it fall below progress.
     */
    private float hintIndex = 0;
    public boolean ready = false;
    /**
     * While false and the tutorial dialog is not on the stage, render draws the listen prompt and
     * the looping hint animation over the stage.
     */
    public boolean listened = false;
    /**
     * Pad index to note letter; together with keyToIndex it must stay an exact inverse, because
     * taps are stored as letters and level files are read back into pad indices.
     */
    private HashMap<Integer, Character> indexToKey = new HashMap<>();
    private HashMap<Character, Integer> keyToIndex = new HashMap<>();
    /**
     * Raised by the tap listener on a full match and cleared by the first animation callback that
     * sees it, so finishLevel runs once per completion.
     */
    private boolean completed = false;
    /**
     * Number of notes in the level sequence, passed with tapCount to ScoreCalculator.
     */
    private int noteCount = 0;
    /**
     * Counts every tap, wrong ones included, so mistakes reach the score calculation.
     */
    private int tapCount = 0;
    /**
     * Accumulates frame time only while the listen prompt is shown, and drives the looping key
     * frame.
     */
    private float animTime = 0;
    private Texture listenTexture;
    /**
     * Four frames with a2 used twice, so the loop plays a1, a2, a3, a2 at 0.2 s each, a 0.8 s
     * cycle.
     */
    private Texture[] hintFrames;
    private Animation<Texture> hintAnimation;
    private final BitmapFont font;
    private Viewport viewport;
    private Stage stage;
    private TutorialDialog tutorialDialog;
    private HintDialog hintDialog;
    private Image tutorialButton;

    private final Label scoreLabel;
    private final Image curtainImage, transImage;
    /**
     * Shuffled before each round; pads take entries 2 to 13, so the list needs at least 14
     * colours, and 23 are supplied.
     */
    private Array<Color> colors;
    /**
     * The letters the player must reproduce. It is handed to SequenceListener, RestartListener and
     * NextLevelListener; in this class it is only compared against and cleared.
     */
    private StringBuffer targetNotes;
    /**
     * Letters tapped so far in the current attempt, always kept either a prefix of targetNotes or
     * empty by NoteTapListener.
     */
    private StringBuffer playedNotes;
    /**
     * Holds the twelve pads in four rows of three; it starts faded out and untouchable.
     */
    private Table buttonTable;

    private ImageButton[] noteButtons;

    /**
     * One shared instance handles every pad, telling pads apart by the actor name, which holds the
     * pad's index.
     */
    class NoteTapListener extends ChangeListener {

        @Override
        public void changed(ChangeEvent event, Actor actor) {
            // getListenerActor is the pad the listener was added to, not a child image that may
            // have received the touch.
            Actor pad = event.getListenerActor();

            // Add the visual feedback
            final Image tone = new Image(MusicGame.miscAssets.get("Padbutton/tone.png", Texture.class));
            // The feedback image is 1.2 times the pad's size and offset by 5 percent of the world
            // size from the pad's corner.
            tone.setBounds(pad.getX() + viewport.getWorldWidth() * 0.05f, pad.getY() + viewport.getWorldHeight() * 0.05f, pad.getWidth() * 1.2f, pad.getHeight() * 1.2f);
            stage.addActor(tone);

            // Names are set to "0" through "11" in the constructor, so this yields the pad index
            // used by both maps and by notePending.
            int index = Integer.parseInt(pad.getName());
            // The sound is not started here; render plays every flagged pad once on its next frame
            // and clears the flag.
            notePending[index] = true;
            tapCount++;
            playedNotes.append(indexToKey.get(index));
            System.out.println("com=" + targetNotes + " pl=" + playedNotes);
            // After a completed sequence a further tap makes playedNotes longer than the target,
            // so the attempt is dropped. With an empty targetNotes, any tap lands here, then
            // matches the empty prefix and leaves progress at 0.
            if (playedNotes.length() > targetNotes.length()) {
                playedNotes.delete(0, playedNotes.length());
            }
            // Prefix check. With target "srg": taps s and r give "sr", which matches, so progress
            // is 2. A tap of m then gives "srm", which does not match "srg", so the attempt resets
            // to empty with progress 0.
            if (targetNotes.substring(0, playedNotes.length()).equals(playedNotes.toString())) {
                progress = playedNotes.length();
            } else {
                progress = 0;
                playedNotes.delete(0, playedNotes.length());
            }
            // A full match also sets completed, which the animation callback below consumes.
            if (playedNotes.toString().equals(targetNotes.toString())) {
                progress = playedNotes.length();
                completed = true;
            }
            // The copy shrinks to nothing over 0.7 s while flying in 0.3 s towards the top centre
            // near the progress bar, and the callback runs only after both parts finish.
            tone.addAction(Actions.sequence(
                    Actions.parallel(
                            Actions.scaleTo(0, 0, 0.7f),
                            Actions.moveTo(viewport.getWorldWidth() * 0.45f, viewport.getWorldHeight() * 0.925f, 0.3f)
                    ),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            tone.remove();
                            progressBar.setValue(progress);
                            // finishLevel() runs from this callback, after the animation, so it is
                            // not called from inside the change event. The first callback to see
                            // the completed sequence takes it, so the level finishes once.
                            if (completed) {
                                completed = false;
                                finishLevel();
                            }
                        }
                    })
            ));
        }
    }

    private Music[] noteSounds;
    private Boolean[] notePending;

    private final Image skyImage;
    private final Image leaveButton;
    private FileHandle levelFile;
    private String[] sequence;
    private final Image playButton;
    private final Image restartButton;
    private final Image hintButton;
    private ProgressBar progressBar;
    private final Image titleImage;
    private Image badgeImage;
    private Image clearTextImage;
    private Image homeButton;
    private final ParticleEffect particles;
    private Image forwardButton;

    private final Label levelLabel;

    /**
     * Builds every actor once. Stage draw order follows the order of the addActor calls, so later
     * actors cover earlier ones where their bounds overlap.
     */
    LevelScreen(MusicGame game, int level, int mode) {
        this.game = game;
        this.mode = mode;
        this.level = level;
        listened = false;
        // These textures are created here rather than taken from the asset manager, so this class
        // owns them; dispose frees them and restartLevel creates them again.
        listenTexture = new Texture(Gdx.files.internal("Padbutton/listen.png"));
        hintFrames = new Texture[4];
        hintFrames[0] = new Texture("Padbutton/a1.png");
        hintFrames[1] = new Texture("Padbutton/a2.png");
        hintFrames[2] = new Texture("Padbutton/a3.png");
        hintFrames[3] = new Texture("Padbutton/a2.png");
        hintAnimation = new Animation<>(0.2f, hintFrames);
        // The font is generated once at size 45 with a 2-pixel black border; the generator can be
        // disposed at once because the font holds its own glyph textures.
        final FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("Peralta.ttf"));
        final FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 45;
        parameter.borderColor = Color.BLACK;
        parameter.borderWidth = 2;
        font = generator.generateFont(parameter);
        generator.dispose();
        SplashScreen.backgroundMusic.pause();
        // Desktop stretches a fixed world to the window. Elsewhere a ScreenViewport is used with
        // its world size set by hand, so the layout below is computed from MusicGame.screenWidth
        // and screenHeight.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            viewport = new StretchViewport(MusicGame.screenWidth, MusicGame.screenHeight);
        } else {
            viewport = new ScreenViewport();
            viewport.setWorldSize(MusicGame.screenWidth, MusicGame.screenHeight);
        }
        stage = new Stage(viewport, game.batch);
        // The tutorial dialog gets the world height, and the hint dialog reuses the same skin and
        // receives the stage, the viewport and the mode.
        tutorialDialog = new TutorialDialog("", new Skin(Gdx.files.internal("Skin2.json")), viewport.getWorldHeight());
        hintDialog = new HintDialog("", tutorialDialog.getSkin(), viewport, stage, mode);
        tutorialButton = new Image(MusicGame.miscAssets.get("Padbutton/tutbtn.png", Texture.class));
        // Centred horizontally, one third of the world width wide and half as tall, sitting at
        // 70.5 percent of the height.
        tutorialButton.setBounds(viewport.getWorldWidth() / 3f, viewport.getWorldHeight() * (0.7f + 0.005f), viewport.getWorldWidth() / 3f, viewport.getWorldWidth() / 6f);
        tutorialButton.addListener(new OpenPanelListener(stage, tutorialButton, tutorialDialog));
        // The initial text is replaced by finishLevel with the gained score, and the label stays
        // faded out until then.
        scoreLabel = new Label("Score: " + level, new Label.LabelStyle(font, Color.ORANGE));
        scoreLabel.setBounds(viewport.getWorldWidth() * 0.45f, viewport.getWorldHeight() * 0.03f, viewport.getWorldWidth() * 0.12f, viewport.getWorldHeight() * (0.7f - 0.01f));
        scoreLabel.setAlignment(Align.center);
        scoreLabel.setFontScale(0.7f);
        Image backImage = new Image(MusicGame.miscAssets.get("Menu/back.jpg", Texture.class));
        Image hillImage = new Image(MusicGame.miscAssets.get("Menu/hill.png", Texture.class));
        // Both backgrounds span the world, so the sky image added later hides backImage wherever
        // it is opaque; the hill covers the bottom third.
        backImage.setBounds(0, 0, viewport.getWorldWidth(), viewport.getWorldHeight());
        hillImage.setBounds(0, 0, viewport.getWorldWidth(), viewport.getWorldHeight() * 0.33f);
        stage.addActor(backImage);
        curtainImage = new Image(MusicGame.miscAssets.get("curtain.png", Texture.class));
        curtainImage.setBounds(0, 0, viewport.getWorldWidth(), viewport.getWorldHeight());
        transImage = new Image(MusicGame.miscAssets.get("trans.png", Texture.class));
        transImage.setBounds(0, 0, viewport.getWorldWidth(), viewport.getWorldHeight());
        // Each of the twelve indices 0 to 11 gets a distinct letter; keyToIndex below must list
        // the same pairs reversed.
        indexToKey.put(4, 's');
        indexToKey.put(5, 'r');
        indexToKey.put(7, 'g');
        indexToKey.put(9, 'm');
        indexToKey.put(10, 'p');
        indexToKey.put(0, 'd');
        indexToKey.put(2, 'n');
        indexToKey.put(1, 'v');
        indexToKey.put(3, 'w');
        indexToKey.put(6, 'x');
        indexToKey.put(8, 'y');
        indexToKey.put(11, 'z');

        keyToIndex.put('s', 4);
        keyToIndex.put('r', 5);
        keyToIndex.put('g', 7);
        keyToIndex.put('m', 9);
        keyToIndex.put('p', 10);
        keyToIndex.put('d', 0);
        keyToIndex.put('n', 2);
        keyToIndex.put('v', 1);
        keyToIndex.put('w', 3);
        keyToIndex.put('x', 6);
        keyToIndex.put('y', 8);
        keyToIndex.put('z', 11);
        colors = new Array<>();
        colors.addAll(Color.VIOLET, Color.SKY, Color.FOREST, Color.GREEN, Color.LIME, Color.YELLOW, Color.GOLD, Color.GOLDENROD, Color.ORANGE, Color.FIREBRICK, Color.CORAL, Color.RED, Color.ROYAL, Color.CYAN, Color.GRAY, Color.MAGENTA, Color.MAROON, Color.PINK, Color.SALMON, Color.SCARLET, Color.TAN, Color.TEAL, Color.BROWN);
        targetNotes = new StringBuffer();
        playedNotes = new StringBuffer();
        buttonTable = new Table();
        buttonTable.setBounds(viewport.getWorldWidth() * 0.05f, viewport.getWorldHeight() * 0.014f, viewport.getWorldWidth() * 0.9f, viewport.getWorldHeight() * 0.9f);

        NoteTapListener noteTapListener = new NoteTapListener();
        noteButtons = new ImageButton[12];
        String[] buttonNames = {"Padbutton/one/button.png", "Padbutton/one/buttonp.png"};
        MusicGame.miscAssets.get(buttonNames[0], Texture.class).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        MusicGame.miscAssets.get(buttonNames[1], Texture.class).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Shuffling here and in restartLevel gives the pads a new colour layout each round.
        colors.shuffle();
        for (int i = 0; i < 12; i++) {
            // Every pad gets its own drawables but shares the two textures from the asset manager,
            // so the filter set just above affects all pads.
            noteButtons[i] = new ImageButton(new TextureRegionDrawable(new TextureRegion(MusicGame.miscAssets.get(buttonNames[0], Texture.class))), new TextureRegionDrawable(new TextureRegion(MusicGame.miscAssets.get(buttonNames[1], Texture.class))));
            System.out.println(i + "=" + indexToKey.get(i));
            noteButtons[i].setName("" + i);
            // Offsetting by 2 skips the first two colours of the shuffled list; pad i takes colour
            // i + 2.
            noteButtons[i].getImage().setColor(colors.get(i + 2));
            // Pads are a quarter of the world width square with 10 units of padding on each side;
            // the row breaks after pads 2, 5 and 8 give four rows of three.
            buttonTable.add(noteButtons[i]).width(viewport.getWorldWidth() / 4f).height(viewport.getWorldWidth() / 4f).pad(10, 10, 10, 10);
            noteButtons[i].addListener(noteTapListener);
            if (i == 2 || i == 5 || i == 8) {
                buttonTable.row();
            }
        }
        skyImage = new Image(MusicGame.miscAssets.get("Menu/sky.png", Texture.class));
        skyImage.setBounds(0, 0, viewport.getWorldWidth(), viewport.getWorldHeight());
        stage.addActor(skyImage);
        stage.addActor(hillImage);
        stage.addActor(scoreLabel);
        // A zero-length fadeOut hides the label on the first stage act; finishLevel fades it back
        // in.
        scoreLabel.addAction(Actions.fadeOut(0));
        stage.addActor(buttonTable);
        buttonTable.addAction(Actions.fadeOut(0));
        // Besides being invisible, the grid ignores touches, so no note can be tapped before it is
        // enabled again.
        buttonTable.setTouchable(Touchable.disabled);
        Gdx.input.setInputProcessor(stage);
        // Catching the back key keeps the system from handling it, leaving render to close hint
        // dialogs.
        Gdx.input.setCatchBackKey(true);
        noteSounds = new Music[12];
        for (int i = 0; i < 12; i++) {
            // Pad i plays SplashScreen.noteFiles[i], so that array's order must match the pad
            // indices. Music is used because render rewinds and restarts a note on every tap.
            noteSounds[i] = Gdx.audio.newMusic(SplashScreen.noteFiles[i]);
            // setPan sets the pan to 0 (centre) and the volume to MusicGame.volume.
            noteSounds[i].setPan(0, MusicGame.volume);
        }
        // The entries of a Boolean array start as null and render unboxes them each frame, so all
        // twelve must be set before the first frame.
        notePending = new Boolean[12];
        for (int i = 0; i < 12; i++) {
            notePending[i] = false;
        }
        MusicGame.miscAssets.get("home.png", Texture.class).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        leaveButton = new Image(MusicGame.miscAssets.get("home.png", Texture.class));
        leaveButton.setBounds(viewport.getWorldWidth() * 0.35f, viewport.getWorldHeight() * 0.55f, viewport.getWorldWidth() * 0.17f, viewport.getWorldWidth() * 0.17f);
        // Shares the same bounds as restartButton and hintButton, so the three overlap and draw
        // order decides which one is visible.
        leaveButton.addListener(new RestartListener(leaveButton, playedNotes, targetNotes, this));
        stage.addActor(leaveButton);
        // Any mode other than 0, 1 or 2 leaves levelFile unset.
        if (mode == 0) {
            levelFile = Gdx.files.internal("LEVELS.txt");
        } else if (mode == 1) {
            levelFile = Gdx.files.internal("LEVELS.R.txt");
        } else if (mode == 2) {
            levelFile = Gdx.files.internal("LEVELS.E.txt");
        }
        // Entries are separated by a dash, a line break and a dash. For text "0>s-r-\n-1>g-m-p",
        // level 1 is "1>g-m-p", and the part after '>' gives the sequence g, m, p with noteCount
        // 3.
        String[] levels = levelFile.readString().split("-\\r?\\n-");
        // level is used directly as an array index, so it must be below the number of entries in
        // the file.
        String levelString = levels[level];
        String[] levelNumberAndNotes = levelString.split(">");
        // Only the first character of each note is ever read, so trailing characters such as a
        // line break at the end of the file do not change the key.
        sequence = levelNumberAndNotes[1].split("-");
        noteCount = sequence.length;
        MusicGame.miscAssets.get("startplay.png", Texture.class).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        playButton = new Image(MusicGame.miscAssets.get("startplay.png", Texture.class));
        playButton.setBounds(viewport.getWorldWidth() / 3f, viewport.getWorldHeight() * 0.49f, viewport.getWorldWidth() / 3f, viewport.getWorldWidth() / 3f);
        // Adds a fifth row with two empty cells below the pads.
        buttonTable.row();
        buttonTable.add();
        MusicGame.miscAssets.get("restart.png", Texture.class).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        restartButton = new Image(MusicGame.miscAssets.get("restart.png", Texture.class));
        restartButton.setBounds(viewport.getWorldWidth() * 0.35f, viewport.getWorldHeight() * 0.55f, viewport.getWorldWidth() * 0.17f, viewport.getWorldWidth() * 0.17f);
        stage.addActor(restartButton);
        MusicGame.miscAssets.get("hints.png", Texture.class).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        hintButton = new Image(MusicGame.miscAssets.get("hints.png", Texture.class));
        hintButton.setBounds(viewport.getWorldWidth() * 0.35f, viewport.getWorldHeight() * 0.55f, viewport.getWorldWidth() * 0.17f, viewport.getWorldWidth() * 0.17f);
        hintButton.addListener(new ShowPanelListener(hintButton, stage,hintDialog));
        stage.addActor(hintButton);
        stage.addActor(playButton);
        stage.addActor(tutorialButton);
        buttonTable.add();
        // Range 0 to the sequence length with step 1, so the bar fills by one unit per correct
        // note; a second Skin is loaded from the same file.
        progressBar = new ProgressBar(0, sequence.length, 1, false, new Skin(Gdx.files.internal("Skin2.json")));
        progressBar.setValue(0);
        progressBar.setBounds(viewport.getWorldWidth() * 0.25f, viewport.getWorldHeight() * 0.82f, viewport.getWorldWidth() * 0.5f, 10);
        stage.addActor(progressBar);
        // This listener receives playedNotes, this screen and the bar, letting it reset an attempt
        // and its display together.
        restartButton.addListener(new ResetProgressListener(restartButton, playedNotes, this, progressBar));
        MusicGame.miscAssets.get("Padbutton/badge.png", Texture.class).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        badgeImage = new Image(MusicGame.miscAssets.get("Padbutton/badge.png", Texture.class));
        // The badge, clear text, home and forward buttons are laid out at their final positions
        // and then pushed off screen. The instant moveBy actions take effect on the first stage
        // act, and finishLevel slides them back with moveTo.
        badgeImage.setBounds(viewport.getWorldWidth() * 0.15f, viewport.getWorldHeight() * 0.55f, viewport.getWorldWidth() * 0.7f, viewport.getWorldWidth() * 0.7f);
        clearTextImage = new Image(MusicGame.miscAssets.get("Padbutton/levelcleartext.png", Texture.class));
        clearTextImage.setBounds(viewport.getWorldWidth() * 0.07f, viewport.getWorldHeight() * 0.4f, viewport.getWorldWidth() * 0.85f, viewport.getWorldHeight() * 0.1f);
        MusicGame.miscAssets.get("Padbutton/home.png", Texture.class).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        homeButton = new Image(MusicGame.miscAssets.get("Padbutton/home.png", Texture.class));
        homeButton.setBounds(viewport.getWorldWidth() * 0.1f, viewport.getWorldHeight() * 0.14f, viewport.getWorldWidth() * 0.323f, viewport.getWorldWidth() * 0.33f);
        homeButton.addListener(new BackListener(this));
        MusicGame.miscAssets.get("Padbutton/forward.png", Texture.class).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        forwardButton = new Image(MusicGame.miscAssets.get("Padbutton/forward.png", Texture.class));
        forwardButton.addListener(new NextLevelListener(playedNotes, targetNotes, this));
        forwardButton.setBounds(viewport.getWorldWidth() * 0.6f, viewport.getWorldHeight() * 0.15f, viewport.getWorldWidth() * 0.3f, viewport.getWorldWidth() * 0.3f);
        stage.addActor(badgeImage);
        stage.addActor(clearTextImage);
        stage.addActor(homeButton);
        stage.addActor(forwardButton);
        // The badge moves up by a full world height, the home button right by a world width and
        // the forward button left by a world width.
        badgeImage.addAction(Actions.moveBy(0, viewport.getWorldHeight()));
        homeButton.addAction(Actions.moveBy(viewport.getWorldWidth(), 0));
        forwardButton.addAction(Actions.moveBy(-viewport.getWorldWidth(), 0));
        clearTextImage.addAction(Actions.fadeOut(0));
        particles = new ParticleEffect();
        // The effect file is loaded from Padbutton/win with images from the Padbutton folder. Only
        // the first emitter is placed, at the centre and 78 percent of the height. It is started
        // now but only updated and drawn while celebrating.
        particles.load(Gdx.files.internal("Padbutton/win"), Gdx.files.internal("Padbutton"));
        particles.getEmitters().first().setPosition(viewport.getWorldWidth() / 2, viewport.getWorldHeight() * 0.78f);
        particles.start();
        MusicGame.miscAssets.get("Menu/gametitle.png", Texture.class).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        titleImage = new Image(MusicGame.miscAssets.get("Menu/gametitle.png", Texture.class));
        titleImage.setBounds(viewport.getWorldWidth() * 0.25f, viewport.getWorldHeight() * 0.86f, viewport.getWorldWidth() * 0.5f, viewport.getWorldWidth() * 0.23f);
        stage.addActor(titleImage);
        levelLabel = new Label("Level: " + level, new Label.LabelStyle(font, Color.YELLOW));
        levelLabel.setBounds(viewport.getWorldWidth() * 0.33f, viewport.getWorldHeight() * 0.03f, viewport.getWorldWidth() * 0.17f, viewport.getWorldHeight() * 0.1f);
        if (this.mode == 1) {
            levelLabel.setStyle(new Label.LabelStyle(font, Color.ORANGE));
        }
        if (this.mode == 2) {
            levelLabel.setStyle(new Label.LabelStyle(font, Color.CORAL));
        }
        stage.addActor(levelLabel);
        // SequenceListener receives the shared buffers, maps, sequence, notePending, the grid, the
        // curtain and the controls it must show or hide, so it drives the playback phase of the
        // level.
        playButton.addListener(new SequenceListener(playButton, playedNotes, targetNotes, buttonTable, curtainImage, stage, keyToIndex, sequence, notePending, indexToKey, viewport, leaveButton, restartButton, hintButton, titleImage, levelLabel, tutorialButton, this));
        // Every actor that carries a listener is tinted back to white, undoing any colour left on
        // a control.
        for (Actor actor : stage.getActors()) {
            if (actor.getListeners().size > 0) {
                actor.addAction(Actions.color(Color.WHITE));
            }
        }
    }

    /**
     * Frees the note sounds and the textures this class created. Sounds are set to null so
     * restartLevel knows to recreate them. clear removes each actor's actions and listeners, which
     * is what lets restartLevel's listener-count checks add fresh listeners. Textures from the
     * asset manager are left alone.
     */
    @Override
    public void dispose() {
        for (int i = 0; i < 12; i++) {
            if (noteSounds[i] != null) {
                noteSounds[i].dispose();
                noteSounds[i] = null;
            }
        }
        leaveButton.clear();
        restartButton.clear();
        playButton.clear();
        hintButton.clear();
        titleImage.clear();
        levelLabel.clear();
        skyImage.clear();
        badgeImage.clear();
        clearTextImage.clear();
        homeButton.clear();
        forwardButton.clear();
        tutorialButton.clear();
        listenTexture.dispose();
        hintFrames[0].dispose();
        hintFrames[1].dispose();
        hintFrames[2].dispose();
        hintFrames[3].dispose();
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void render(float delta) {
        // Only the colour buffer is cleared; the full-screen background images paint every pixel
        // anyway.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // setCatchBackKey in the constructor keeps the system from acting on BACK, and here it
        // closes any open HintDialog.
        if (Gdx.input.isKeyPressed(Input.Keys.BACK)) {
            // Runs on each frame the key is held, removing every HintDialog that sits directly on
            // the stage.
            for (Actor actor : stage.getActors()) {
                if (actor instanceof HintDialog) {
                    actor.remove();
                }
            }
        }
        // progress is pushed to the bar every frame, so any change made elsewhere shows up within
        // a frame.
        progressBar.setValue(progress);
        for (int i = 0; i < 12; i++) {
            // A pad tapped again while its note still sounds is paused and rewound to 0, so every
            // tap restarts the note from the beginning. The volume is reapplied each time, so
            // volume changes take effect on the next tap.
            if (notePending[i]) {
                if (noteSounds[i].isPlaying()) {
                    noteSounds[i].pause();
                    noteSounds[i].setPosition(0);
                }
                noteSounds[i].setVolume(MusicGame.volume);
                noteSounds[i].play();
                notePending[i] = false;
            }
        }
        // Actions advance before drawing, so actions added during this frame's input or hint
        // handling show up at once.
        stage.act(delta);
        stage.draw();
        // Drawn after the stage so the particles and a second copy of the badge appear above every
        // actor, including transImage; the badge is drawn at full alpha.
        if (celebrating) {
            game.batch.begin();
            particles.update(delta);
            particles.draw(game.batch);
            badgeImage.draw(game.batch, 1);
            game.batch.end();
        }
        // The listen prompt is hidden while the tutorial dialog is on the stage, and animTime only
        // advances while it shows.
        if (!listened && !stage.getActors().contains(tutorialDialog, true)) {
            game.batch.begin();
            game.batch.draw(listenTexture, viewport.getWorldWidth() * 0.3f, viewport.getWorldHeight() * 0.2f, viewport.getWorldWidth() * 0.4f, viewport.getWorldHeight() * 0.08f);
            game.batch.draw(hintAnimation.getKeyFrame(animTime, true), viewport.getWorldWidth() * 0.44f, viewport.getWorldHeight() * 0.28f, viewport.getWorldWidth() * 0.12f, viewport.getWorldHeight() * 0.23f);
            animTime += delta;
            game.batch.end();
        }
        // Builds pads so that pads[i] is the button for the i-th note, found by matching the key's
        // index text against button names; a note that repeats yields the same button twice.
        if (MusicGame.nextToneHintPending) {
            ImageButton[] pads = new ImageButton[sequence.length];
            for (int i = 0; i < sequence.length; i++) {
                for (int j = 0; j < 12; j++) {
                    if (("" + keyToIndex.get(sequence[i].charAt(0))).equals(noteButtons[j].getName())) {
                        pads[i] = noteButtons[j];
                    }
                }
            }
            // The hint never points at a note already typed correctly. Example with four notes and
            // progress 1: the first request flashes pads[1] and moves hintIndex to 2; after
            // pads[3] flashes, hintIndex reaches 4 and wraps back to 1.
            if (hintIndex < progress) {
                hintIndex = progress;
            }
            int padIndex = (int) hintIndex;
            // With the sequence fully typed, padIndex equals the length and nothing flashes.
            if (padIndex < pads.length) {
                flashButton(pads[padIndex], 3);
                ++hintIndex;
                if (hintIndex >= pads.length) {
                    hintIndex = progress;
                }
            }
            // The request is a one-shot flag set elsewhere, so clearing it here makes each request
            // flash at most once.
            MusicGame.nextToneHintPending = false;
        }
        if (MusicGame.allButtonsHintPending) {
            ImageButton[] pads = new ImageButton[sequence.length];
            for (int i = 0; i < sequence.length; i++) {
                for (int j = 0; j < 12; j++) {
                    if (("" + keyToIndex.get(sequence[i].charAt(0))).equals(noteButtons[j].getName())) {
                        pads[i] = noteButtons[j];
                    }
                }
            }
            // All flashes start on the same frame, and a pad used twice gets two fade sequences
            // running on it at once.
            for (int i = 0; i < pads.length; i++) {
                flashButton(pads[i], 3);
            }
            MusicGame.allButtonsHintPending = false;
        }
        // Needs both flags at once and clears both after scheduling, so the replay is queued once
        // per request.
        if (MusicGame.demoReplayPending && MusicGame.fullHintPending) {
            // One stage action replays the whole sequence. After 1.5 s the grid stops taking
            // touches and the curtain, added last, draws over everything. Each note then blinks
            // its pad to clear for 0.1 s, with 0.7 s between notes. Three notes finish after 1.5 +
            // 3 × 0.7 = 3.6 s, when touch returns and the curtain is removed.
            SequenceAction action = new SequenceAction();
            action.addAction(Actions.delay(1.5f));
            action.addAction(run(new Runnable() {
                @Override
                public void run() {
                    buttonTable.setTouchable(Touchable.disabled);
                    stage.addActor(curtainImage);
                }
            }));
            for (String note : sequence) {
                System.out.print(keyToIndex.get(note.charAt(0)));
                // The index is read now, while the action is built, and captured by the runnable
                // that runs later.
                int index = keyToIndex.get(note.charAt(0));
                action.addAction(run(new Runnable() {

                    @Override
                    public void run() {
                        Actor pad = null;
                        for (int i = 0; i < 12; i++) {
                            if (("" + index).equals(noteButtons[i].getName())) {
                                pad = noteButtons[i];
                            }
                        }
                        if (pad == null) {
                            System.out.println("--------Error!");
                            Gdx.app.exit();
                        }
                        // The pad's current colour is passed into the colour action now, so the
                        // blink ends back on the tint it had before the replay.
                        Color color = pad.getColor();
                        pad.addAction(sequence(Actions.color(Color.CLEAR), Actions.delay(0.1f), Actions.color(color)));
                    }
                }));
                action.addAction(Actions.delay(0.7f));
            }
            action.addAction(run(new Runnable() {
                @Override
                public void run() {
                    buttonTable.setTouchable(Touchable.enabled);
                    curtainImage.remove();
                }
            }));
            stage.addAction(action);
            MusicGame.demoReplayPending = false;
            MusicGame.fullHintPending = false;
        }
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height);
    }

    @Override
    public void resume() {

    }

    @Override
    public void show() {

    }

    /**
     * Prepares this same screen for another level or mode without rebuilding it, recreating what
     * dispose frees and putting every actor back to its starting state.
     */
    void restartLevel(int level, int mode) {
        // Initialize the member fields
        this.level = level;
        this.mode = mode;
        listened = false;
        noteCount = 0;
        tapCount = 0;
        hintIndex = 0;
        // New textures are created because dispose may have freed the previous ones.
        listenTexture = new Texture("Padbutton/listen.png");
        hintFrames[0] = new Texture("Padbutton/a1.png");
        hintFrames[1] = new Texture("Padbutton/a2.png");
        hintFrames[2] = new Texture("Padbutton/a3.png");
        hintFrames[3] = new Texture("Padbutton/a2.png");
        hintAnimation = new Animation<>(0.2f, hintFrames);

        // Set music playback and buttons visibility
        buttonTable.addAction(Actions.fadeOut(0));
        scoreLabel.addAction(Actions.fadeOut(0));
        buttonTable.setTouchable(Touchable.disabled);
        titleImage.addAction(Actions.fadeIn(0));
        SplashScreen.backgroundMusic.pause();
        completed = false;
        celebrating = false;
        // The hint dialog is told the new mode, the same value the constructor gives it.
        hintDialog.setLevel(mode);
        this.targetNotes = new StringBuffer();
        playedNotes = new StringBuffer();
        colors.shuffle();
        for (int i = 0; i < 12; i++) {
            // Pads get new colours from the reshuffled list, using the same offset of 2 as the
            // constructor.
            noteButtons[i].getImage().setColor(colors.get(i + 2));
        }
        // The style is reset to yellow first, so a colour left from the previous mode does not
        // carry over.
        levelLabel.setStyle(new Label.LabelStyle(font, Color.YELLOW));
        if (this.mode == 1) {
            levelLabel.setStyle(new Label.LabelStyle(font, Color.ORANGE));
        }
        if (this.mode == 2) {
            levelLabel.setStyle(new Label.LabelStyle(font, Color.CORAL));
        }
        skyImage.setBounds(0, 0, viewport.getWorldWidth(), viewport.getWorldHeight());
        Gdx.input.setInputProcessor(stage);
        for (int i = 0; i < 12; i++) {
            notePending[i] = false;
        }
        for (int i = 0; i < 12; i++) {
            // Only sounds released by dispose are recreated; existing ones just get their pan and
            // volume reapplied.
            if (noteSounds[i] == null) {
                noteSounds[i] = Gdx.audio.newMusic(SplashScreen.noteFiles[i]);
            }
            noteSounds[i].setPan(0, MusicGame.volume);
        }
        leaveButton.setBounds(viewport.getWorldWidth() * 0.35f, viewport.getWorldHeight() * 0.55f, viewport.getWorldWidth() * 0.17f, viewport.getWorldWidth() * 0.17f);
        leaveButton.setColor(Color.WHITE);

        // Update level dependent stuff
        if (mode == 0) {
            levelFile = Gdx.files.internal("LEVELS.txt");
        } else if (mode == 1) {
            levelFile = Gdx.files.internal("LEVELS.R.txt");
        } else if (mode == 2) {
            levelFile = Gdx.files.internal("LEVELS.E.txt");
        }
        // Same parsing as in the constructor, so the same file format and bounds on level apply.
        String[] levels = levelFile.readString().split("-\\r?\\n-");
        String levelString = levels[level];
        String[] levelNumberAndNotes = levelString.split(">");
        sequence = levelNumberAndNotes[1].split("-");
        noteCount = sequence.length;
        playButton.setBounds(viewport.getWorldWidth() / 3f, viewport.getWorldHeight() / 2f, viewport.getWorldWidth() / 3f, viewport.getWorldWidth() / 3f);
        restartButton.setBounds(viewport.getWorldWidth() * 0.35f, viewport.getWorldHeight() * 0.55f, viewport.getWorldWidth() * 0.17f, viewport.getWorldWidth() * 0.17f);
        hintButton.setBounds(viewport.getWorldWidth() * 0.35f, viewport.getWorldHeight() * 0.55f, viewport.getWorldWidth() * 0.17f, viewport.getWorldWidth() * 0.17f);
        progressBar.setBounds(viewport.getWorldWidth() * 0.25f, viewport.getWorldHeight() * 0.82f, viewport.getWorldWidth() * 0.5f, 10);
        badgeImage.setBounds(viewport.getWorldWidth() * 0.15f, viewport.getWorldHeight() * 0.55f, viewport.getWorldWidth() * 0.7f, viewport.getWorldWidth() * 0.7f);
        clearTextImage.setBounds(viewport.getWorldWidth() * 0.07f, viewport.getWorldHeight() * 0.4f, viewport.getWorldWidth() * 0.85f, viewport.getWorldHeight() * 0.1f);
        homeButton.setBounds(viewport.getWorldWidth() * 0.1f, viewport.getWorldHeight() * 0.14f, viewport.getWorldWidth() * 0.323f, viewport.getWorldWidth() * 0.33f);
        forwardButton.setBounds(viewport.getWorldWidth() * 0.6f, viewport.getWorldHeight() * 0.15f, viewport.getWorldWidth() * 0.3f, viewport.getWorldWidth() * 0.3f);
        // After the bounds are reset, the end-screen items are pushed off screen again so
        // finishLevel can slide them back in.
        badgeImage.addAction(Actions.moveBy(0, viewport.getWorldHeight()));
        homeButton.addAction(Actions.moveBy(viewport.getWorldWidth(), 0));
        forwardButton.addAction(Actions.moveBy(-viewport.getWorldWidth(), 0));
        clearTextImage.addAction(Actions.fadeOut(0));
        titleImage.setBounds(viewport.getWorldWidth() * 0.25f, viewport.getWorldHeight() * 0.86f, viewport.getWorldWidth() * 0.5f, viewport.getWorldWidth() * 0.23f);
        levelLabel.setBounds(viewport.getWorldWidth() * 0.33f, viewport.getWorldHeight() * 0.03f, viewport.getWorldWidth() * 0.17f, viewport.getWorldHeight() * 0.1f);

        // Reset the interaction listeners
        ready = false;
        if (playButton.getListeners().size == 0) {
            playButton.addListener(new SequenceListener(playButton, playedNotes, targetNotes, buttonTable, curtainImage, stage, keyToIndex, sequence, notePending, indexToKey, viewport, leaveButton, restartButton, hintButton, titleImage, levelLabel, tutorialButton, this));
        }
        if (hintButton.getListeners().size == 0) {
            hintButton.addListener(new ShowPanelListener(hintButton, stage, hintDialog));
        }
        if (forwardButton.getListeners().size == 0) {
            forwardButton.addListener(new NextLevelListener(playedNotes, targetNotes, this));
        }
        if (homeButton.getListeners().size == 0) {
            homeButton.addListener(new BackListener(this));
        }
        if (tutorialButton.getListeners().size == 0) {
            tutorialButton.addListener(new OpenPanelListener(stage, tutorialButton, tutorialDialog));
        }
        if (leaveButton.getListeners().size == 0) {
            leaveButton.addListener(new RestartListener(leaveButton, playedNotes, targetNotes, this));
        }
        if (restartButton.getListeners().size == 0) {
            restartButton.addListener(new ResetProgressListener(restartButton, playedNotes, this, progressBar));
        }
        // Both buffers are emptied before the new attempt, so no letters from the previous level
        // remain.
        targetNotes.delete(0, targetNotes.length());
        playedNotes.delete(0, playedNotes.length());
        levelLabel.setText("Level: " + level);
        // The bar's range must follow the new sequence length, or it would fill at the wrong rate.
        progressBar.setRange(0, sequence.length);
        progress = 0;

        // Update the stage
        Gdx.input.setInputProcessor(stage);
        // addActor on an actor already on the stage takes it out and appends it again, so these
        // calls also restore the draw order: the tutorial button ends up on top and the controls
        // finishLevel removed come back.
        stage.addActor(progressBar);
        stage.addActor(levelLabel);
        stage.addActor(titleImage);
        stage.addActor(buttonTable);
        stage.addActor(leaveButton);
        stage.addActor(restartButton);
        stage.addActor(hintButton);
        stage.addActor(playButton);
        stage.addActor(tutorialButton);
        for (Actor actor : stage.getActors()) {
            if (actor.getListeners().size > 0) {
                actor.addAction(Actions.color(Color.WHITE));
            }
        }
        // Refreshes the menu's level locks so they reflect progress saved by finishLevel.
        MusicGame.menuScreen.refreshLevelLocks();
    }

    /**
     * Runs once per completed sequence, from the tap animation callback. It saves progress, then
     * swaps the play controls for the win overlay.
     */
    private void finishLevel() {
        // Reveal your score and new badges
        Preferences prefs = Gdx.app.getPreferences("SaveData");
        // The gained score always comes from the calculator, but it is added to the saved total
        // only when this level beats the highest cleared level for the mode. Example: with Novice
        // at 3, clearing level 3 saves nothing while level 4 saves 4 and adds the score. Level 0
        // never beats the default of 0.
        int gainedScore = ScoreCalculator.calculateScore(noteCount, tapCount, mode);
        int currentScore = prefs.getInteger("Score", 0);
        if (mode == 0) {
            int noviceHighestLevel = prefs.getInteger("Novice", 0);
            if (noviceHighestLevel < level) {
                prefs.putInteger("Novice", level);
                prefs.putInteger("Score", currentScore + gainedScore);
            }
        } else if (mode == 1) {
            int regularHighestLevel = prefs.getInteger("Regular", 0);
            if (regularHighestLevel < level) {
                prefs.putInteger("Score", currentScore + gainedScore);
                prefs.putInteger("Regular", level);
            }
        } else if (mode == 2) {
            int expertHighestLevel = prefs.getInteger("Expert", 0);
            if (expertHighestLevel < level) {
                prefs.putInteger("Score", currentScore + gainedScore);
                prefs.putInteger("Expert", level);
            }
        }
        // flush writes the preferences to storage; without it the changes may not persist.
        prefs.flush();
        // The label shows the score for this round even when none of it was added to the saved
        // total.
        scoreLabel.setText("Score: " + gainedScore);
        // transImage goes on top straight away. It is a full-screen touchable image, so touches
        // land on it rather than on the overlay buttons until it is removed. The level controls
        // are removed in the same step.
        stage.addAction(sequence(run(new Runnable() {
            @Override
            public void run() {
                stage.addActor(transImage);
                leaveButton.remove();
                restartButton.remove();
                playButton.remove();
                hintButton.remove();
                buttonTable.remove();
                progressBar.remove();
                levelLabel.remove();
                progressBar.setValue(0);
            }
        }), delay(0.2f), run(new Runnable() {
            @Override
            public void run() {
                Music finish = MusicGame.sounds.get("Sounds/391539__mativve__electro-win-sound.wav", Music.class);
                finish.play();
                finish.setOnCompletionListener(new Music.OnCompletionListener() {
                    @Override
                    public void onCompletion(Music music) {
                        MusicGame.adListener.showAd();
                    }
                });
                scoreLabel.addAction(Actions.fadeIn(0.1f));
            }
        })));
        // The badge slides from above to 52 percent of the height in 0.5 s, and only then does
        // render start drawing the particles.
        badgeImage.addAction(sequence(Actions.moveTo(viewport.getWorldWidth() * 0.15f, viewport.getWorldHeight() * 0.52f, 0.5f), run(new Runnable() {
            @Override
            public void run() {
                celebrating = true;
            }
        })));
        titleImage.addAction(Actions.fadeOut(0.3f));
        // Home and forward slide back in 0.5 s, matching the badge. The transition image is
        // removed when the forward button arrives, which makes the overlay buttons reachable.
        homeButton.addAction(Actions.moveTo(viewport.getWorldWidth() * 0.1f, viewport.getWorldHeight() * 0.14f, 0.5f));
        forwardButton.addAction(sequence(Actions.moveTo(viewport.getWorldWidth() * 0.6f, viewport.getWorldHeight() * 0.15f, 0.5f), run(new Runnable() {
            @Override
            public void run() {
                transImage.remove();
            }
        })));
        clearTextImage.addAction(Actions.fadeIn(0.3f));
    }

    /**
     * Each cycle fades out for 0.5 s and in for 0.5 s, so count 3 takes 3 s and leaves the button
     * fully opaque. The fades change alpha only, so the pad's colour tint is kept.
     */
    private void flashButton(ImageButton button, int count) {
        SequenceAction action = new SequenceAction();
        for (int i = 0; i < count; i++) {
            action.addAction(Actions.fadeOut(0.5f));
            action.addAction(Actions.fadeIn(0.5f));
        }
        button.addAction(action);
    }
}
