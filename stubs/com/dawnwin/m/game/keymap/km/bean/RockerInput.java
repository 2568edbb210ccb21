/* Stand-in for the com.dawnwin keymap SDK's virtual rocker input bean (no registry serves it). */
package com.dawnwin.m.game.keymap.km.bean;

public class RockerInput {
    public float x;
    public float y;
}
