package com.selvibex.musicgame.hints;

/**
 * These are callbacks the game code can use to refresh state and show messages.
 */
public interface HintCallback {
    void onRefresh();

    void showToast(String message);

    void logMessage(String message);
}
