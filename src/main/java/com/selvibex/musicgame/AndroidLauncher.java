/*
 * Starts the game on Android: onCreate builds an ad listener and a platform callback, hands both
 * to MusicGame, and wraps the libGDX view from initializeForView in a RelativeLayout that becomes
 * the activity's content. The callback lets game code share text through a system chooser, show
 * toasts and end the process. A share ends in onActivityResult, which sets the static
 * MusicGame.shareCompleted flag for game code to read.
 */
package com.selvibex.musicgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.selvibex.musicgame.hints.AdListener;
import com.selvibex.musicgame.hints.HintCallback;

public class AndroidLauncher extends AndroidApplication {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This listener only prints to standard output; no ad view is added to the layout.
        AdListener adListener = new AdListener() {

            @Override
            public void showAd() {
                System.out.println("-------------ShowIAD called-----------------");
            }
        };
        RelativeLayout view = new RelativeLayout(this);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // useWakelock keeps the screen from turning off while the game runs.
        config.useWakelock = true;


        HintCallback platform = new HintCallback() {

            @Override
            public void share(String message) {
                Intent sharing_intent = new Intent();
                sharing_intent.setAction(Intent.ACTION_SEND);
                sharing_intent.putExtra(Intent.EXTRA_TEXT, message);
                sharing_intent.setType("text/plain");
                // Request code 0 is never checked; onActivityResult reacts to any result.
                startActivityForResult(Intent.createChooser(sharing_intent, getResources().getText(R.string.share)), 0);
            }

            @Override
            public void showToast(final String message) {
                // Android requires toasts to be built on the UI thread, so the work is posted
                // there, which lets callers on the libGDX render thread use it.
                AndroidLauncher.super.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(AndroidLauncher.this, message, Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void exit() {

                AndroidLauncher.super.runOnUiThread(new Runnable() {
                    public void run() {
                        onDestroy();
                    }
                });
                // The process is killed right after the runnable is posted, without waiting for it
                // to run.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        };
        MusicGame game = new MusicGame(platform,adListener);
        View bodyView = initializeForView(game, config);
        view.addView(bodyView);
        setContentView(view);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK marks the share as done; a cancelled chooser leaves the flag unchanged.
        if (resultCode == Activity.RESULT_OK) {
            MusicGame.shareCompleted = true;
        }
    }
}
