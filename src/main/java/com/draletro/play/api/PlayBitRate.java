package com.draletro.play.api;

/**
 * Bit rate step of a stream, lowest first; PlayConfig sends the position as the step.
 */
public enum PlayBitRate {
    LOW, MIDDLE, HIGH, UltraHigh
}
