/*
 * Callback that receives whether full-screen mode is now on or off.
 */
package com.draletro.play.api;

public interface OnFullScreenListener {
    void onFullScreen(boolean isFullScreen);
}
