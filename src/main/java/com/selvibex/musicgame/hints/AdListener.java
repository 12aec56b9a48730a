package com.selvibex.musicgame.hints;

/**
 * Hook the game calls to request an ad; the platform supplies the implementation.
 */
public interface AdListener {
    void showAd();
}
