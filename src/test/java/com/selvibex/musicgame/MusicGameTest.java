/*
 * Checks MusicGame.checkDailyReset against the Day and Year keys of the SaveData preferences. A
 * helper rewrites those keys, clears the newDay flag, runs the check and reads the flag back. A
 * new day is expected on a first run, an earlier day of this year or a later day of last year, and
 * not for today or a later day of this year.
 */
package com.selvibex.musicgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.selvibex.musicgame.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class MusicGameTest {

    /** Runs the check on SaveData holding the day and year (none when day is null); answers newDay. */
    private static boolean newDayAfter(Integer day, int year) {
        Preferences prefs = Gdx.app.getPreferences("SaveData");
        // Clearing first turns the null case into a real first run, with neither key present.
        prefs.clear();
        if (day != null) {
            prefs.putInteger("Day", day).putInteger("Year", year);
        }
        prefs.flush();
        // Resetting the flag means a true answer can come only from this call.
        MusicGame.newDay = false;
        MusicGame.checkDailyReset();
        return MusicGame.newDay;
    }

    @Test
    public void checkDailyResetGivesANewDayOnlyOnTheFirstRunALaterDayOrALaterYear() {
        Device.launch();
        GregorianCalendar calendar = new GregorianCalendar();
        int today = calendar.get(Calendar.DAY_OF_YEAR);
        int year = calendar.get(Calendar.YEAR);
        Preferences prefs = Gdx.app.getPreferences("SaveData");

        // With nothing stored, the check reports a new day and writes today's day and year.
        assertTrue(newDayAfter(null, 0));
        assertEquals(today, prefs.getInteger("Day"));
        assertEquals(year, prefs.getInteger("Year"));

        assertFalse(newDayAfter(today, year));

        assertTrue(newDayAfter(today - 1, year));
        assertEquals(today, prefs.getInteger("Day"));

        // Day today + 1 in last year still counts as new, so the year decides before the day
        // number does.
        assertTrue(newDayAfter(today + 1, year - 1));
        assertEquals(today, prefs.getInteger("Day"));
        assertEquals(year, prefs.getInteger("Year"));

        // For example, if today is 100 and 101 of this year is stored, there is no new day, yet
        // Day reads 100 afterwards.
        assertFalse(newDayAfter(today + 1, year));
        assertEquals(today, prefs.getInteger("Day"));
    }
}
