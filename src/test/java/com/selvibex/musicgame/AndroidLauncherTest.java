package com.selvibex.musicgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    @Test
    public void onCreateHostsTheGameViewAndHandsTheGameItsCallbacks() {
        MusicGame.platform = null;
        MusicGame.adListener = null;
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();

        ViewGroup content = launcher.findViewById(android.R.id.content);
        ViewGroup layout = (ViewGroup) content.getChildAt(0);
        assertSame(((AndroidGraphics) launcher.getGraphics()).getView(), layout.getChildAt(0));
        assertEquals(AndroidLauncher.class, MusicGame.platform.getClass().getEnclosingClass());
        assertEquals(AndroidLauncher.class, MusicGame.adListener.getClass().getEnclosingClass());
    }
}
