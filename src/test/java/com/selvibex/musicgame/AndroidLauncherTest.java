/*
 * Launches the game on a Robolectric-simulated device and checks how it starts. The libGDX view
 * must sit one wrapper below the activity's content frame. The platform and ad hooks must be
 * classes declared inside AndroidLauncher. The splash screen must show first, and once the menu
 * appears the splash melody loops at volume 0.3 and the Play button is drawn.
 */
package com.selvibex.musicgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.badlogic.gdx.audio.Music;
import com.selvibex.musicgame.device.Device;
import com.selvibex.musicgame.gameplay.MenuScreen;
import com.selvibex.musicgame.gameplay.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    @Test
    public void launchHostsTheGameShowsTheSplashThenTheMenuWithTheMelodyLooping() {
        Device device = Device.launch();

        ViewGroup content = device.launcher.findViewById(android.R.id.content);
        // The view has to be the first child of the content frame's first child, so any added or
        // removed wrapping layout breaks this check.
        assertSame(device.graphics.getView(), ((ViewGroup) content.getChildAt(0)).getChildAt(0));
        // getEnclosingClass accepts a nested, inner or anonymous class declared inside
        // AndroidLauncher without naming the class.
        assertEquals(AndroidLauncher.class, MusicGame.platform.getClass().getEnclosingClass());
        assertEquals(AndroidLauncher.class, MusicGame.adListener.getClass().getEnclosingClass());
        assertTrue(device.screen() instanceof SplashScreen);

        device.until(() -> device.screen() instanceof MenuScreen, Device.LOAD_FRAMES);
        Music melody = SplashScreen.backgroundMusic;
        assertTrue(melody.isPlaying());
        assertTrue(melody.isLooping());
        assertEquals(0.3f, melody.getVolume(), 0.001f);
        device.frames(50);
        assertNotNull(device.image("Menu/play1o.png"));
    }
}
