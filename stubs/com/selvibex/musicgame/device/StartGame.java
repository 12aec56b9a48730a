/*
 * The start on the device stand-in: launches AndroidLauncher as a phone does and runs frames until
 * the menu shows, printing each screen it passes through.
 * Run: mvn -q test -Dtest=StartGame -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.selvibex.musicgame.device;

import com.badlogic.gdx.Screen;
import com.selvibex.musicgame.gameplay.MenuScreen;
import com.selvibex.musicgame.gameplay.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void start() {
        Device device = Device.launch();
        Screen shown = null;
        for (int frame = 0; frame < Device.LOAD_FRAMES && !(shown instanceof MenuScreen); frame++) {
            device.frame();
            if (device.screen() != shown) {
                shown = device.screen();
                System.out.println("Screen: " + shown.getClass().getSimpleName());
            }
        }
        System.out.println("Melody playing: " + (SplashScreen.backgroundMusic != null && SplashScreen.backgroundMusic.isPlaying()));
    }
}
