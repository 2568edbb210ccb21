package com.draletro.play.api;

/**
 * Enumerates four play modes, with ordinals 0 to 3 in declared order.
 */
public enum PlayMode {
    CutScreen,
    Assist,
    Against,
    Watch
}
