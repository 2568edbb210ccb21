package com.draletro.play.api;

/**
 * Orientation in which a game is streamed.
 */
public enum PlayOrientation {
    LANDSCAPE, PORTRAIT
}
