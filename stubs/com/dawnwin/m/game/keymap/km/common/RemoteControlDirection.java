/* Stand-in for the com.dawnwin keymap SDK's remote-control directions (no registry serves it). */
package com.dawnwin.m.game.keymap.km.common;

public enum RemoteControlDirection {
    NONE, UP, DOWN, LEFT, RIGHT
}
