package com.draletro.play.api;

/**
 * Told when the game fails to start or stops with an error.
 */
public interface OnPlayErrorListener {
    void onError(int errorCode, int extErrorCode, String errorMsg);
}
