package com.draletro.play.api;

/**
 * Told when the game is prepared.
 */
public interface OnPlayPreparedListener {
    void onPrepared();
}
