/*
 * Shows a loading animation while asset managers finish their queued loads, then switches to
 * gameplay or back to the splash screen. The constructor reads the level file chosen by mode,
 * splits it into levels, and decides from the requested index whether that level exists. It then
 * queues textures on MusicGame.miscAssets for a level, or on MusicGame.textures for the fallback.
 * render polls the managers each frame and, once they report done, disposes this screen and either
 * builds or restarts the shared LevelScreen with the stored level and mode, or opens a new
 * SplashScreen. Until then it draws the menu backdrop and cycles four loading frames.
 */
package com.selvibex.musicgame.gameplay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.selvibex.musicgame.MusicGame;

public class LevelLoadingScreen implements Screen {
    /**
     * Static, so every instance shares it; each constructor call overwrites it, and render passes
     * the latest value to LevelScreen.
     */
    private static int currentLevel;
    /**
     * Set in the constructor when the requested index is out of range; render then opens
     * SplashScreen instead of a level.
     */
    private boolean noMoreLevels = false;
    private MusicGame game;
    /**
     * Level-set selector, passed unchanged to LevelScreen when the level starts or restarts.
     */
    private int mode;
    private final StretchViewport viewport;
    private final Stage stage;
    /**
     * These three textures and the loading frames are created directly, not through an asset
     * manager, so this screen's dispose must release them.
     */
    private Texture backTexture;
    private Texture skyTexture;
    private Texture hillTexture;

    private final Texture[] loadingFrames;
    private final Animation<Texture> loadingAnimation;
    /**
     * Seconds accumulated from render's delta; selects which loading frame is shown.
     */
    private float stateTime = 0;

    /**
     * The level argument is the zero-based index into the chosen level file, and mode picks the
     * level set: 0, 1 or 2 select a file, any other value leaves the file null and the read below
     * throws.
     */
    public LevelLoadingScreen(final MusicGame game,int level,int mode) {
        this.game = game;
        currentLevel = level;
        this.mode=mode;

        // The world has the game's fixed screen size and is stretched to the window, so the
        // fractions used in render keep the same proportions on any display.
        viewport = new StretchViewport(MusicGame.screenWidth, MusicGame.screenHeight);
        // The stage draws with the game's shared batch rather than its own.
        stage = new Stage(viewport,game.batch);
        backTexture = new Texture("Menu/back.jpg");
        skyTexture = new Texture("Menu/sky.png");
        hillTexture = new Texture("Menu/hill.png");
        loadingFrames = new Texture[4];
        loadingFrames[0] = new Texture("Skin/loading1.png");
        loadingFrames[1] = new Texture("Skin/loading2.png");
        loadingFrames[2] = new Texture("Skin/loading3.png");
        loadingFrames[3] = new Texture("Skin/loading4.png");
        // Each frame shows for 0.3 seconds; with four frames and looping playback in render, one
        // cycle lasts 1.2 seconds.
        loadingAnimation = new Animation<Texture>(0.3f, loadingFrames);

        // Pick the level file of the chosen level set
        FileHandle file;
        if(mode==0){
            file=Gdx.files.internal("LEVELS.txt");
        }else if(mode==1)
            file=Gdx.files.internal("LEVELS.R.txt");
        else if(mode==2)
            file=Gdx.files.internal("LEVELS.E.txt");
        else
            file=null;

        // Levels are separated by a dash, a line break and a dash, with an optional carriage
        // return so either line ending splits the same way. For example, "a-\n-b" yields two
        // levels with valid indexes 0 and 1.
        final String[] levels = file.readString().split("-\\r?\\n-");
        System.out.println(levels[0]);
        // With two levels, a level of 2 or -1 sets noMoreLevels, while 1 does not.
        if (levels.length <= level || level<0) {
            System.out.println("No More level");
            noMoreLevels = true;
        }
        // Only one manager gets new work: miscAssets when a level will be played, textures for the
        // fallback. This matches the manager that render finishes before switching.
        if (!noMoreLevels){
            loadLevelAssets(MusicGame.miscAssets);
        }else{
            loadLevelSelectAssets(MusicGame.textures);
        }
    }
    /**
     * Queues each texture of the level screen on the given manager only if it is not yet loaded,
     * so repeated visits add no duplicate loads. The loads complete over the update calls in
     * render.
     */
    private void loadLevelAssets(AssetManager assetManager){

        if (!assetManager.isLoaded("hints.png", Texture.class)) {
            assetManager.load("hints.png", Texture.class);
        }
        if (!assetManager.isLoaded("hints.png", Texture.class)) {
            assetManager.load("restart.png", Texture.class);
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
        if (!assetManager.isLoaded("Padbutton/one/button.png", Texture.class)) {
            assetManager.load("Padbutton/one/button.png", Texture.class);
        }
        if (!assetManager.isLoaded("Padbutton/one/buttonp.png", Texture.class)) {
            assetManager.load("Padbutton/one/buttonp.png", Texture.class);
        }
        if (!assetManager.isLoaded("Padbutton/tone.png", Texture.class)) {
            assetManager.load("Padbutton/tone.png", Texture.class);
        }

        if (!assetManager.isLoaded("curtain.png", Texture.class)) {
            assetManager.load("curtain.png", Texture.class);
        }
        if (!assetManager.isLoaded("trans.png", Texture.class)) {
            assetManager.load("trans.png", Texture.class);
        }
        if (!assetManager.isLoaded("startplay.png", Texture.class)) {
            assetManager.load("startplay.png", Texture.class);
        }
        if (!assetManager.isLoaded("home.png", Texture.class)) {
            assetManager.load("home.png", Texture.class);
        }
        if (!assetManager.isLoaded("Padbutton/home.png", Texture.class)) {
            assetManager.load("Padbutton/home.png", Texture.class);
        }
        if (!assetManager.isLoaded("Padbutton/forward.png", Texture.class)) {
            assetManager.load("Padbutton/forward.png", Texture.class);
        }
        if (!assetManager.isLoaded("Padbutton/badge.png", Texture.class)) {
            assetManager.load("Padbutton/badge.png", Texture.class);
        }
        if (!assetManager.isLoaded("Padbutton/levelcleartext.png", Texture.class)) {
            assetManager.load("Padbutton/levelcleartext.png", Texture.class);
        }
        if (!assetManager.isLoaded("Skin/transback.png", Texture.class)) {
            assetManager.load("Skin/transback.png", Texture.class);
        }
        if (!assetManager.isLoaded("Menu/gametitle.png", Texture.class)) {
            assetManager.load("Menu/gametitle.png", Texture.class);
        }
        if (!assetManager.isLoaded("Menu/ok.png", Texture.class)) {
            assetManager.load("Menu/ok.png", Texture.class);
        }
        if (!assetManager.isLoaded("Padbutton/tutbtn.png", Texture.class)) {
            assetManager.load("Padbutton/tutbtn.png", Texture.class);
        }
    }
    /**
     * Queues the backdrop, level button, arrow, tutorial and ok textures used when no level
     * remains, skipping any that are already loaded.
     */
    private void loadLevelSelectAssets(AssetManager assetManager){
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
        if (!assetManager.isLoaded("Menu/ok.png", Texture.class)) {
            assetManager.load("Menu/ok.png", Texture.class);
        }
    }
    @Override
    public void show() {

    }

    @Override
    public void render(float deltaT) {
        // The color buffer is cleared every frame, including the frame that switches screens.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        //Check if assets finished loading, then change to level screen
        if (MusicGame.textures.update() && MusicGame.miscAssets.update()) {
            if (noMoreLevels) {
                // finishLoading blocks until the queue is empty; update has just reported
                // completion, so it returns without waiting.
                MusicGame.textures.finishLoading();
                game.getScreen().dispose(); //clears LoadingScreen from memory
                game.setScreen(new SplashScreen(game));
            } else {
                MusicGame.miscAssets.finishLoading();
                game.getScreen().dispose(); //clears LoadingScreen from memory
                // The level screen is kept in a shared static field and reused: it is created on
                // first use, and otherwise reset by restartLevel with the new index and mode.
                if(MusicGame.levelScreen==null){
                    MusicGame.levelScreen = new LevelScreen(game, currentLevel,mode);
                }else{
                    MusicGame.levelScreen.restartLevel(currentLevel,mode);
                }
                game.setScreen(MusicGame.levelScreen);
            }
            // This screen's textures are disposed, so nothing more is drawn in this frame.
            return;
        }
        game.batch.begin();
        // Backdrop and sky both stretch over the whole world, with the sky drawn over the back
        // image.
        game.batch.draw(backTexture, 0, 0, viewport.getWorldWidth(), viewport.getWorldHeight());
        game.batch.draw(skyTexture, 0, 0, viewport.getWorldWidth(), viewport.getWorldHeight());
        // The hill covers the bottom third of the world, as in the menu.
        game.batch.draw(hillTexture, 0, 0, viewport.getWorldWidth(), viewport.getWorldHeight() * 0.33f);
        stateTime += deltaT;

        // Takes the key frame for the running time with looping. At stateTime 0.7 s the index is
        // (int)(0.7 / 0.3) = 2, the third frame; at 1.3 s it is 4, which wraps to 4 mod 4 = 0. The
        // frame sits at 30% of world width and 45% of its height, 1.5 times the frame's pixel
        // width wide and a tenth of the world height tall.
        game.batch.draw(loadingAnimation.getKeyFrame(stateTime, true),viewport.getWorldWidth() * 0.3f,viewport.getWorldHeight() * 0.45f,loadingAnimation.getKeyFrame(stateTime, true).getWidth() * 1.5f, viewport.getWorldHeight() * 0.1f);

        game.batch.end();
    }

    @Override
    public void resize(int width, int height) { }

    @Override
    public void hide() { }

    @Override
    public void pause() { }

    @Override
    public void resume() { }

    @Override
    public void dispose() {
        // Releases only the textures this screen created itself; assets on the shared managers
        // stay loaded for the next screen.
        backTexture.dispose();
        hillTexture.dispose();
        skyTexture.dispose();
        for(Texture texture:loadingFrames){
            texture.dispose();
        }
        // Removes all actors and actions from the stage.
        stage.clear();
    }
}
