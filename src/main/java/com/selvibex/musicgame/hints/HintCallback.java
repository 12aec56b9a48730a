package com.selvibex.musicgame.hints;

/**
 * These are callbacks the game code can use to share, show messages and exit.
 */
public interface HintCallback {
    void exit();

    void showToast(String message);

    void share(String message);
}
