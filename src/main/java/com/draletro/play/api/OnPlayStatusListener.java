package com.draletro.play.api;

/**
 * Receives each game status code with its values and extra text.
 */
public interface OnPlayStatusListener {
    void onStatus(int status, int value1, int value2, int value3, String extra);
}
