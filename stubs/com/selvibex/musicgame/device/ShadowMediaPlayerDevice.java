/*
 * Device stand-in: the phone's media player, played by Robolectric's ShadowMediaPlayer with one
 * mend. At the end of a looping track Robolectric restarts it through doStart, which schedules the
 * next loop, and then schedules the next loop once more, so every loop doubled the events waiting
 * (the menu melody ran thousands within a minute). Here that restart only starts the track's clock
 * again and leaves the single schedule that follows.
 */
package com.selvibex.musicgame.device;

import android.media.MediaPlayer;
import android.os.SystemClock;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

@Implements(MediaPlayer.class)
public class ShadowMediaPlayerDevice extends ShadowMediaPlayer {
    private static final Field START_TIME = Device.field(ShadowMediaPlayer.class, "startTime");

    @Override
    public void doStart() {
        if (!isReallyPlaying()) {
            super.doStart();
            return;
        }
        try {
            // Already playing: only the clock restarts, where Robolectric's doStart would schedule
            // again.
            START_TIME.setLong(this, SystemClock.uptimeMillis());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
