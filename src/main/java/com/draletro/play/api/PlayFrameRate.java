package com.draletro.play.api;

/**
 * Frames per second of a stream.
 */
public enum PlayFrameRate {
    F30, F60, F120
}
