/*
 * Device stand-in: the phone around AndroidLauncher. Android starts the activity in a new process;
 * the GPU driver creates the GL surface and its render thread calls onDrawFrame once a frame while
 * the UI thread's clock runs; the touch screen and the BACK key send their events to the game's
 * view. Here Robolectric starts the activity, and this class plays the rest on the test thread,
 * 20 ms a frame.
 */
package com.selvibex.musicgame.device;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.selvibex.musicgame.AndroidLauncher;
import com.selvibex.musicgame.MusicGame;
import com.selvibex.musicgame.gameplay.LevelLoadingScreen;
import com.selvibex.musicgame.gameplay.MenuScreen;
import com.selvibex.musicgame.gameplay.SplashScreen;
import com.selvibex.musicgame.hints.HintDialog;
import com.selvibex.musicgame.hints.RewardDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.microedition.khronos.opengles.GL10;

public class Device {
    public static final int WIDTH = 720;
    public static final int HEIGHT = 1280;
    public static final int FRAME_MS = 20;
    /** How long every sound file plays on this device. */
    public static final int SOUND_MS = 1000;
    /** Enough frames for the asset loader's thread to finish a screen's files. */
    public static final int LOAD_FRAMES = 3000;

    private static final Field LAST_FRAME_TIME = field(AndroidGraphics.class, "lastFrameTime");

    public final AndroidLauncher launcher;
    public final AndroidGraphics graphics;
    /**
     * Every GL10 call does nothing and gives null, or "OpenGL ES 2.0" for a String, where a real
     * driver draws and answers.
     */
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> method.getReturnType() == String.class ? "OpenGL ES 2.0" : null);

    private Device(AndroidLauncher launcher) {
        this.launcher = launcher;
        graphics = (AndroidGraphics) launcher.getGraphics();
        // A null EGLConfig, where Android passes the config it chose.
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
    }

    /** Starts AndroidLauncher in a new process and hands it its GL surface. */
    public static Device launch() {
        newProcess();
        // Every file reports SOUND_MS long, whatever its real length.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0));
        return new Device(Robolectric.buildActivity(AndroidLauncher.class).setup().get());
    }

    /** Launches, then runs frames until the menu shows, its reward popup, if any, has closed and its widgets are in. */
    public static Device launchToMenu() {
        Device device = launch();
        device.until(() -> device.screen() instanceof MenuScreen, LOAD_FRAMES);
        device.frame();
        device.until(() -> device.actor(RewardDialog.class) == null, SOUND_MS / FRAME_MS + 10);
        device.frames(50);
        return device;
    }

    /** The game's static fields as a new process has them. */
    private static void newProcess() {
        MusicGame.screenWidth = 480;
        MusicGame.screenHeight = 800;
        MusicGame.volume = 0.5f;
        MusicGame.musicEnabled = true;
        MusicGame.shareCompleted = false;
        MusicGame.newDay = false;
        MusicGame.textures = null;
        MusicGame.sounds = null;
        MusicGame.miscAssets = null;
        MusicGame.menuScreen = null;
        MusicGame.levelScreen = null;
        MusicGame.platform = null;
        MusicGame.adListener = null;
        MusicGame.trialVersion = false;
        MusicGame.fullHintPending = false;
        MusicGame.demoReplayPending = false;
        MusicGame.nextToneHintPending = false;
        MusicGame.allButtonsHintPending = false;
        SplashScreen.backgroundMusic = null;
        setStatic(SplashScreen.class, "musicReady", false);
        setStatic(SplashScreen.class, "noteFiles", new FileHandle[12]);
        setStatic(MenuScreen.class, "noviceUnlocked", 0);
        setStatic(MenuScreen.class, "regularUnlocked", 0);
        setStatic(MenuScreen.class, "expertUnlocked", 0);
        setStatic(LevelLoadingScreen.class, "currentLevel", 0);
        setStatic(HintDialog.class, "coins", 0);
        setStatic(HintDialog.class, "level", 0);
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            field(type, name).set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Field field(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * One frame of the render thread, FRAME_MS after the last one, then the UI thread's clock runs
     * on by the same time. Between frames the render thread lets the asset loader's thread work.
     */
    public void frame() {
        try {
            // AndroidGraphics takes deltaTime from lastFrameTime, so each frame counts FRAME_MS
            // however long the test really took.
            LAST_FRAME_TIME.setLong(graphics, System.nanoTime() - TimeUnit.MILLISECONDS.toNanos(FRAME_MS));
            graphics.onDrawFrame(gl);
            ShadowLooper.idleMainLooper(FRAME_MS, TimeUnit.MILLISECONDS);
            Thread.sleep(1);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    /** Runs frames until done answers true, at most maxFrames of them. */
    public void until(BooleanSupplier done, int maxFrames) {
        for (int i = 0; i < maxFrames && !done.getAsBoolean(); i++) {
            frame();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("not reached within " + maxFrames + " frames; screen: " + screen());
        }
    }

    public Screen screen() {
        return ((Game) launcher.getApplicationListener()).getScreen();
    }

    /** The stage that takes the touches now. */
    public Stage stage() {
        return (Stage) Gdx.input.getInputProcessor();
    }

    /** A finger down and up on the centre of the actor. */
    public void tap(Actor actor) {
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        actor.getStage().stageToScreenCoordinates(point);
        touch(MotionEvent.ACTION_DOWN, point);
        frame();
        touch(MotionEvent.ACTION_UP, point);
        frame();
    }

    private void touch(int action, Vector2 point) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, point.x, point.y, 0);
        view().dispatchTouchEvent(event);
        event.recycle();
    }

    /** The BACK key pressed for a few frames, then released. */
    public void back() {
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frames(2);
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frame();
    }

    private View view() {
        return graphics.getView();
    }

    /** A finger down and up on the image that shows the file, as the next method finds it. */
    public void tap(String path) {
        Image image = image(path);
        if (image == null) {
            throw new AssertionError("no " + path + " on the screen");
        }
        tap(image);
    }

    /** The image on the current stage, at any depth, that shows the file with its centre on the screen. */
    public Image image(String path) {
        return image(stage().getRoot(), path);
    }

    public static Image image(Group group, String path) {
        return (Image) find(group, actor -> actor instanceof Image && shows((Image) actor, path) && onScreen(actor));
    }

    /** The first actor in the group, at any depth, that is wanted. */
    private static Actor find(Group group, Predicate<Actor> wanted) {
        for (Actor actor : group.getChildren()) {
            if (wanted.test(actor)) {
                return actor;
            }
            if (actor instanceof Group) {
                Actor found = find((Group) actor, wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(Image image, String path) {
        if (!(image.getDrawable() instanceof TextureRegionDrawable)) {
            return false;
        }
        Texture texture = ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture();
        return loaded(MusicGame.textures, path, texture) || loaded(MusicGame.miscAssets, path, texture);
    }

    private static boolean loaded(AssetManager manager, String path, Texture texture) {
        return manager.isLoaded(path, Texture.class) && manager.get(path, Texture.class) == texture;
    }

    private static boolean onScreen(Actor actor) {
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        Stage stage = actor.getStage();
        return centre.x >= 0 && centre.y >= 0 && centre.x <= stage.getWidth() && centre.y <= stage.getHeight();
    }

    /** The first actor of the type directly on the current stage, such as an open dialog, or null. */
    public <T extends Actor> T actor(Class<T> type) {
        for (Actor actor : stage().getActors()) {
            if (type.isInstance(actor)) {
                return type.cast(actor);
            }
        }
        return null;
    }

    /** The label on the current stage, at any depth, that shows the text. */
    public Label label(String text) {
        return label(stage().getRoot(), text);
    }

    public static Label label(Group group, String text) {
        return (Label) find(group, actor -> actor instanceof Label && ((Label) actor).getText().toString().equals(text));
    }
}
