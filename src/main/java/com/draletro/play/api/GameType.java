/*
 * Enumerates three game types, with ordinals 0 to 2 in declared order.
 */
package com.draletro.play.api;

public enum GameType {
    STEAM,
    LEGEND,
    CLOUD_NATIVE_GAME
}
