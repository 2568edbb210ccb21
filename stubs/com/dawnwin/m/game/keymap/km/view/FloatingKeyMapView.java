/*
 * Stand-in for the com.dawnwin keymap SDK's floating key-map overlay (no registry serves it): it
 * draws nothing and only holds whether the layout and the mouse pointer are shown.
 */
package com.dawnwin.m.game.keymap.km.view;

import android.app.Activity;

public class FloatingKeyMapView {
    private static final FloatingKeyMapView INSTANCE = new FloatingKeyMapView();
    private boolean showFloat;
    private boolean showMouse;
    private boolean miUI;

    public static FloatingKeyMapView get() {
        return INSTANCE;
    }

    public void setState(boolean showFloat, boolean showMouse) {
        this.showFloat = showFloat;
        this.showMouse = showMouse;
    }

    public boolean isShowFloatView() {
        return showFloat;
    }

    public boolean isMouseShow() {
        return showMouse;
    }

    public void detach(Activity activity) {
        showFloat = false;
        showMouse = false;
    }

    public void setMiUI(boolean miUI) {
        this.miUI = miUI;
    }
}
