/*
 * Root libGDX game that keeps app-wide state in static fields: world size, volume and music
 * switch, three asset managers, the menu and level screens, the platform and ad callbacks, and
 * flags for a finished share, a new day and pending hints. The constructor stores the callbacks,
 * and create builds the batch and asset managers before showing the splash screen. render passes
 * each frame to the current screen, and when Back is held on the menu it tears everything down and
 * exits. checkDailyReset compares today's day of year with the one saved in preferences and sets
 * newDay.
 */
package com.selvibex.musicgame;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.selvibex.musicgame.gameplay.LevelScreen;
import com.selvibex.musicgame.gameplay.MenuScreen;
import com.selvibex.musicgame.gameplay.SplashScreen;
import com.selvibex.musicgame.hints.AdListener;
import com.selvibex.musicgame.hints.HintCallback;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class MusicGame extends Game {
	/**
	 * Default world size; create replaces it with 720 by 1280 on Android.
	 */
	public static int screenWidth = 480;
	public static int screenHeight = 800;
	public static float volume = 0.5f;
	public static boolean musicEnabled = true;
	public static boolean shareCompleted;
	/**
	 * Set only by checkDailyReset; nothing in this class clears it.
	 */
	public static boolean newDay;
	public static AssetManager textures;
	public static AssetManager sounds;
	public static AssetManager miscAssets;
	public static MenuScreen menuScreen;
	public static LevelScreen levelScreen;
	public static HintCallback platform;
	public static AdListener adListener;
	public static boolean trialVersion;
	public static boolean fullHintPending;
	public static boolean demoReplayPending;
	public static boolean nextToneHintPending;
	public static boolean allButtonsHintPending;
	public SpriteBatch batch;

	public MusicGame(HintCallback platform, AdListener adListener) {
		MusicGame.platform = platform;
		MusicGame.adListener = adListener;
	}

	public static void checkDailyReset() {
		Preferences prefs = Gdx.app.getPreferences("SaveData");
		GregorianCalendar calendar = new GregorianCalendar();
		int today = calendar.get(Calendar.DAY_OF_YEAR);
		if (!prefs.contains("Day")) {
			prefs.putInteger("Day", calendar.get(Calendar.DAY_OF_YEAR));
			prefs.putInteger("Year", calendar.get(Calendar.YEAR));
			System.out.println("First time " + calendar.get(Calendar.DAY_OF_YEAR)
					+ "||||" + calendar.get(Calendar.YEAR));
			prefs.flush();
			newDay = true;
		} else {
			int day = prefs.getInteger("Day");
			System.out.println("Regular" + calendar.get(Calendar.DAY_OF_YEAR)
					+ "||||" + calendar.get(Calendar.YEAR));
			// Same day of year: nothing is written and newDay keeps its current value.
			if (today == day) {
				return;
			} else if (today > day) {
				// Only Day is rewritten here; the stored Year stays as it was.
				prefs.putInteger("Day", today);
				prefs.flush();
				newDay = true;
			} else if (today < day) {
				// Example: saved day 360 of a year, today day 3 of the next gives 3 < 360 and a
				// larger year, so newDay is set and both Day and Year are rewritten.
				int year = prefs.getInteger("Year");
				if ((calendar.get(Calendar.YEAR)) > year) {
					newDay = true;
				}
				prefs.putInteger("Day", calendar.get(Calendar.DAY_OF_YEAR));
				prefs.putInteger("Year", calendar.get(Calendar.YEAR));
				System.out.println(calendar.get(Calendar.DAY_OF_YEAR) + "||||"
						+ calendar.get(Calendar.YEAR));
				prefs.flush();
			}
		}
	}

	@Override
	public void create() {

		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			screenWidth = 720;
			screenHeight = 1280;
		}
		batch = new SpriteBatch();
		textures = new AssetManager();
		miscAssets = new AssetManager();
		sounds = new AssetManager();
		// Catching Back stops Android from closing the activity by itself, so render can handle
		// the key.
		Gdx.input.setCatchBackKey(true);
		setScreen(new SplashScreen(this));
	}

	@Override
	public void dispose() {
		if (batch != null) {
			batch.dispose();
			batch = null;
		}
		// clear unloads every loaded asset before the managers themselves are disposed.
		textures.clear();
		sounds.clear();
		miscAssets.clear();
		textures.dispose();
		sounds.dispose();
		miscAssets.dispose();
	}

	@Override
	public void render() {
		super.render();

		// The key is polled each frame and acts only while a MenuScreen is current; menuScreen
		// must be non-null then, since it is disposed without a check.
		if (Gdx.input.isKeyPressed(Input.Keys.BACK) && (getScreen() instanceof MenuScreen)) {
			menuScreen.dispose();

			if (levelScreen != null) {
				levelScreen.dispose();
				levelScreen = null;
			}
			dispose();
			setScreen(null);
			Gdx.app.exit();
			// platform.exit runs after dispose and Gdx.app.exit, and on Android it ends the process.
			platform.exit();
		}
	}
}
