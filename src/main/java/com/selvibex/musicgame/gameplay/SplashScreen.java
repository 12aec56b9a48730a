/*
 * Loads the menu textures and sound assets while showing a logo or a loading animation, then
 * starts the looping background music and opens the menu. The constructor creates its own drawing
 * textures, routes input to its stage, and queues work on MusicGame.textures and MusicGame.sounds.
 * render polls both managers each frame. When both report done, it sets up the shared background
 * music, creates or reuses MusicGame.menuScreen, points input at the menu's stage and disposes
 * this screen. The static musicReady flag, set at that moment, makes later splash screens draw the
 * backdrop and loading animation instead of the logo.
 */
package com.selvibex.musicgame.gameplay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.selvibex.musicgame.MusicGame;

public class SplashScreen implements Screen {
    /**
     * Starts false and is set true when the first load completes; nothing shown resets it, so only
     * the first splash screen of a run shows the logo.
     */
    private static boolean musicReady;
    /**
     * Twelve shared file handles for the piano tones, filled by loadSoundAssets. Being static,
     * they persist across splash screens.
     */
    static FileHandle[] noteFiles = new FileHandle[12];
    private MusicGame game;
    private final StretchViewport viewport;
    private final Stage stage;
    private final Texture backTexture;
    private final Texture skyTexture;
    private final Texture hillTexture;
    private final Texture splashLogo;
    private final Texture[] loadingFrames;
    private final Animation<Texture> loadingAnimation;
    private float stateTime = 0;
    /**
     * Public and static, so other classes can reach the menu melody; it is assigned each time a
     * splash screen finishes loading.
     */
    public static Music backgroundMusic;


    public SplashScreen(MusicGame game) {
        this.game=game;
        // The skin is loaded here but is not referenced again in this constructor, so it is
        // released at once.
        final Skin skin = new Skin(Gdx.files.internal("Skin2.json"));
        skin.dispose();

        viewport = new StretchViewport(MusicGame.screenWidth, MusicGame.screenHeight);
        stage = new Stage(viewport, game.batch);
        backTexture = new Texture("Menu/back.jpg");
        skyTexture = new Texture("Menu/sky.png");
        hillTexture = new Texture("Menu/hill.png");
        splashLogo = new Texture("SplashLogo.png");
        loadingFrames = new Texture[4];
        loadingFrames[0] = new Texture("Skin/loading1.png");
        loadingFrames[1] = new Texture("Skin/loading2.png");
        loadingFrames[2] = new Texture("Skin/loading3.png");
        loadingFrames[3] = new Texture("Skin/loading4.png");
        loadingAnimation = new Animation<Texture>(0.3f, loadingFrames);

        // Until loading ends, input goes to this screen's stage; render then moves it to the
        // menu's stage.
        Gdx.input.setInputProcessor(stage);

        // Textures go to MusicGame.textures and sounds to MusicGame.sounds, and render waits for
        // both before leaving.
        loadMenuAssets(MusicGame.textures);
        loadSoundAssets(MusicGame.sounds);
    }

    /**
     * Fills only the empty slots of noteFiles, so a later splash screen keeps the handles of the
     * first. These are plain file handles, not queued loads. The music files after them are queued
     * as Music on the given manager, each only if not yet loaded.
     */
    private void loadSoundAssets(AssetManager assetManager){
        if (noteFiles[0] == null) {
            // Slots follow the letter names A, Ab, B, Bb, C, D, Db, E, Eb, F, G, Gb in that order,
            // not ascending pitch.
            noteFiles[0] = Gdx.files.internal("Piano/Tone/Piano.mf.A4.ogg");
        }
        if (noteFiles[1] == null) {
            noteFiles[1] = Gdx.files.internal("Piano/Tone/Piano.mf.Ab4.ogg");
        }
        if (noteFiles[2] == null) {
            noteFiles[2] = Gdx.files.internal("Piano/Tone/Piano.mf.B4.ogg");
        }
        if (noteFiles[3] == null) {
            noteFiles[3] = Gdx.files.internal("Piano/Tone/Piano.mf.Bb4.ogg");
        }
        if (noteFiles[4] == null) {
            noteFiles[4] = Gdx.files.internal("Piano/Tone/Piano.mf.C4.ogg");
        }
        if (noteFiles[5] == null) {
            noteFiles[5] = Gdx.files.internal("Piano/Tone/Piano.mf.D4.ogg");
        }
        if (noteFiles[6] == null) {
            noteFiles[6] = Gdx.files.internal("Piano/Tone/Piano.mf.Db4.ogg");
        }
        if (noteFiles[7] == null) {
            noteFiles[7] = Gdx.files.internal("Piano/Tone/Piano.mf.E4.ogg");
        }
        if (noteFiles[8] == null) {
            noteFiles[8] = Gdx.files.internal("Piano/Tone/Piano.mf.Eb4.ogg");
        }
        if (noteFiles[9] == null) {
            noteFiles[9] = Gdx.files.internal("Piano/Tone/Piano.mf.F4.ogg");
        }
        if (noteFiles[10] == null) {
            noteFiles[10] = Gdx.files.internal("Piano/Tone/Piano.mf.G4.ogg");
        }
        if (noteFiles[11] == null) {
            noteFiles[11] = Gdx.files.internal("Piano/Tone/Piano.mf.Gb4.ogg");
        }
        if (!assetManager.isLoaded("Sounds/391539__mativve__electro-win-sound.wav")) {
            assetManager.load("Sounds/391539__mativve__electro-win-sound.wav", Music.class);
        }
        if (!assetManager.isLoaded("Sounds/186942__lemoncreme__piano-melody.wav")) {
            assetManager.load("Sounds/186942__lemoncreme__piano-melody.wav", Music.class);
        }
        if (!assetManager.isLoaded("Sounds/186942__lemoncreme__piano-melody.wav")) {
            assetManager.load("Sounds/186942__lemoncreme__piano-melody.wav", Music.class);
        }
        if (!assetManager.isLoaded("Sounds/145427__soughtaftersounds__mystic-flute.mp3")) {
            assetManager.load("Sounds/145427__soughtaftersounds__mystic-flute.mp3", Music.class);
        }


    }

    /**
     * Queues the menu, settings, coin and level-select textures on the given manager. Each is
     * guarded by isLoaded, so textures already in memory are not queued again.
     */
    private void loadMenuAssets(AssetManager assetManager) {
        // Load all Menu assets into memory
        if (!assetManager.isLoaded("Menu/back.jpg", Texture.class)) {
            assetManager.load("Menu/back.jpg", Texture.class);
        }
        if (!assetManager.isLoaded("Menu/sky.png", Texture.class)) {
            assetManager.load("Menu/sky.png", Texture.class);
        }
        if (!assetManager.isLoaded("Menu/hill.png", Texture.class)) {
            assetManager.load("Menu/hill.png", Texture.class);
        }
        if (!assetManager.isLoaded("Menu/play1o.png", Texture.class)) {
            assetManager.load("Menu/play1o.png", Texture.class);
        }
        if (!assetManager.isLoaded("Menu/play2o.png", Texture.class)) {
            assetManager.load("Menu/play2o.png", Texture.class);
        }
        if (!assetManager.isLoaded("Menu/star.png", Texture.class)) {
            assetManager.load("Menu/star.png", Texture.class);
        }
        if (!assetManager.isLoaded("Menu/title.png", Texture.class)) {
            assetManager.load("Menu/title.png", Texture.class);
        }
        if (!assetManager.isLoaded("Menu/share.png", Texture.class)) {
            assetManager.load("Menu/share.png", Texture.class);
        }
        if (!assetManager.isLoaded("Menu/sett.png", Texture.class)) {
            assetManager.load("Menu/sett.png", Texture.class);
        }
        if (!assetManager.isLoaded("Menu/rate.png", Texture.class)) {
            assetManager.load("Menu/rate.png", Texture.class);
        }
        if (!assetManager.isLoaded("Menu/button_share.png", Texture.class)) {
            assetManager.load("Menu/button_share.png", Texture.class);
        }
        if (!assetManager.isLoaded("Menu/coin.png", Texture.class)) {
            assetManager.load("Menu/coin.png", Texture.class);
        }
        if (!assetManager.isLoaded("Menu/daily-award.png", Texture.class)) {
            assetManager.load("Menu/daily-award.png", Texture.class);
        }
        if (!assetManager.isLoaded("Menu/backcoin.png", Texture.class)) {
            assetManager.load("Menu/backcoin.png", Texture.class);
        }
        if (!assetManager.isLoaded("Menu/button_coin.png", Texture.class)) {
            assetManager.load("Menu/button_coin.png", Texture.class);
        }
        if (!assetManager.isLoaded("Menu/button_next-tone.png", Texture.class)) {
            assetManager.load("Menu/button_next-tone.png", Texture.class);
        }
        if (!assetManager.isLoaded("Menu/button_all-button.png", Texture.class)) {
            assetManager.load("Menu/button_all-button.png", Texture.class);
        }
        if (!assetManager.isLoaded("Menu/button_full-hint.png", Texture.class)) {
            assetManager.load("Menu/button_full-hint.png", Texture.class);
        }
        if (!assetManager.isLoaded("Menu/video.png", Texture.class)) {
            assetManager.load("Menu/video.png", Texture.class);
        }
        if (!assetManager.isLoaded("Menu/button_music-off.png", Texture.class)) {
            assetManager.load("Menu/button_music-off.png", Texture.class);
        }
        if (!assetManager.isLoaded("Menu/button_music-on.png", Texture.class)) {
            assetManager.load("Menu/button_music-on.png", Texture.class);
        }
        if (!assetManager.isLoaded("Menu/button_reset-game.png", Texture.class)) {
            assetManager.load("Menu/button_reset-game.png", Texture.class);
        }
        if (!assetManager.isLoaded("Menu/button_about.png", Texture.class)) {
            assetManager.load("Menu/button_about.png", Texture.class);
        }
        if (!assetManager.isLoaded("Menu/backbtn.png", Texture.class)) {
            assetManager.load("Menu/backbtn.png", Texture.class);
        }
        if (!assetManager.isLoaded("Skin/back2.png", Texture.class)) {
            assetManager.load("Skin/back2.png", Texture.class);
        }
        if (!assetManager.isLoaded("curtain.png", Texture.class)) {
            assetManager.load("curtain.png", Texture.class);
        }
        if (!assetManager.isLoaded("about.png", Texture.class)) {
            assetManager.load("about.png", Texture.class);
        }
        // The menu melody is queued on MusicGame.sounds directly, not on the passed manager;
        // render later reads it from that same manager.
        if (!MusicGame.sounds.isLoaded("Sounds/186942__lemoncreme__piano-melody.wav")) {
            MusicGame.sounds.load("Sounds/186942__lemoncreme__piano-melody.wav", Music.class);
        }
        if (!assetManager.isLoaded("Menu/back.jpg", Texture.class)) {
            assetManager.load("Menu/back.jpg", Texture.class);
        }
        if (!assetManager.isLoaded("Menu/hill.png", Texture.class)) {
            assetManager.load("Menu/hill.png", Texture.class);
        }
        if (!assetManager.isLoaded("Menu/sky.png", Texture.class)) {
            assetManager.load("Menu/sky.png", Texture.class);
        }
        if (!assetManager.isLoaded("Padbutton/levelbtn.png", Texture.class)) {
            assetManager.load("Padbutton/levelbtn.png", Texture.class);
        }
        if (!assetManager.isLoaded("Menu/backbtn.png", Texture.class)) {
            assetManager.load("Menu/backbtn.png", Texture.class);
        }
        if (!assetManager.isLoaded("Menu/left.png", Texture.class)) {
            assetManager.load("Menu/left.png", Texture.class);
        }
        if (!assetManager.isLoaded("Menu/right.png", Texture.class)) {
            assetManager.load("Menu/right.png", Texture.class);
        }
        if (!assetManager.isLoaded("Menu/tutorial.png", Texture.class)) {
            assetManager.load("Menu/tutorial.png", Texture.class);
        }
        if (!assetManager.isLoaded("tutorial2.png", Texture.class)) {
            assetManager.load("tutorial2.png", Texture.class);
        }
        if (!assetManager.isLoaded("Menu/ok.png", Texture.class)) {
            assetManager.load("Menu/ok.png", Texture.class);
        }

    }

    @Override
    public void show() {

    }

    @Override
    public void render(float deltaT) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        //Check if assets finished loading, then change to menu screen
        if (MusicGame.textures.update() && MusicGame.sounds.update()) {
            // get can succeed here because sounds.update() has just reported every queued asset
            // loaded, the melody included.
            backgroundMusic = MusicGame.sounds.get("Sounds/186942__lemoncreme__piano-melody.wav", Music.class);
            backgroundMusic.setLooping(true);
            // Volume 0.3 is 30% of full. Looping and volume are set whether or not music is
            // enabled, so the Music object keeps them if it is played later.
            backgroundMusic.setVolume(0.3f);
            if(MusicGame.musicEnabled)
            backgroundMusic.play();

            // From here on, any new splash screen draws the loading animation instead of the logo.
            musicReady=true;
            // Both managers have just reported completion, so this returns at once.
            MusicGame.textures.finishLoading();
            // The menu screen is built once and kept in a static field. On reuse it is set as the
            // screen first, then its stage is laid out again with false and its entry animation is
            // started.
            if(MusicGame.menuScreen==null) {
                MusicGame.menuScreen = new MenuScreen(game);
                game.setScreen(MusicGame.menuScreen);
            }else{
                game.setScreen(MusicGame.menuScreen);
                MusicGame.menuScreen.layoutStage(false);
                MusicGame.menuScreen.animateIn();

            }
            // Runs on both paths, for a new menu and for a reused one.
            MusicGame.menuScreen.refreshLevelLocks();
            Gdx.input.setInputProcessor(MusicGame.menuScreen.stage);
            // Releases this screen's own textures, so the drawing below is skipped this frame.
            dispose();
            return;
        }
        // The stage is advanced and drawn on every loading frame, before the batch draws below.
        stage.act(deltaT);
        stage.draw();
        // musicReady is false only for the first splash screen of a run, which shows the logo.
        // Later ones, such as the one LevelLoadingScreen opens when no level remains, show the
        // menu backdrop with the loading animation.
        if(musicReady) {
            game.batch.begin();
            game.batch.draw(backTexture, 0, 0, viewport.getWorldWidth(), viewport.getWorldHeight());
            game.batch.draw(skyTexture, 0, 0, viewport.getWorldWidth(), viewport.getWorldHeight());
            game.batch.draw(hillTexture, 0, 0, viewport.getWorldWidth(), viewport.getWorldHeight() * 0.33f);
            stateTime += deltaT;

            // Uses the same placement as LevelLoadingScreen: 30% across, 45% up, 1.5 times the
            // frame's pixel width wide and a tenth of the world height tall. stateTime advances
            // only on this branch, so the animation starts at frame 0.
            game.batch.draw(loadingAnimation.getKeyFrame(stateTime, true), viewport.getWorldWidth() * 0.3f, viewport.getWorldHeight() * 0.45f, loadingAnimation.getKeyFrame(stateTime, true).getWidth() * 1.5f, viewport.getWorldHeight() * 0.1f);
            game.batch.end();
        }else{
            game.batch.begin();
            // The logo is centered horizontally: it starts at 20% of world width and spans 60%,
            // ending at 80%. Vertically it covers 55% to 67% of world height.
            game.batch.draw(splashLogo, viewport.getWorldWidth() *0.2f, viewport.getWorldHeight() *0.55f,viewport.getWorldWidth() *0.6f, viewport.getWorldHeight() *0.12f);
            game.batch.end();

        }

    }

    @Override
    public void resize(int width, int height) { }

    @Override
    public void hide() { }

    @Override
    public void pause() { }

    @Override
    public void resume() { }

    /**
     * Releases only the textures this screen created; everything on the shared managers, including
     * the background music, stays loaded.
     */
    @Override
    public void dispose() {
        backTexture.dispose();
        skyTexture.dispose();
        hillTexture.dispose();
        splashLogo.dispose();
        for(Texture texture:loadingFrames){
            texture.dispose();
        }
        // Removes all actors and actions from the stage.
        stage.clear();
    }
}
