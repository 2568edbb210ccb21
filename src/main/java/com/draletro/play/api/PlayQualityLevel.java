package com.draletro.play.api;

/**
 * Picture quality of a stream, named by the short side of the picture.
 */
public enum PlayQualityLevel {
    P360, P480, P720, P1080, P1440, P4K
}
