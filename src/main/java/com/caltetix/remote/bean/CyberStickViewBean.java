/*
 * Holds one on-screen stick view as a Serializable value: the int codes it sends, bitmap and draw
 * types, icon index, origin, margins, scale, text, text size and width. CyberAddStickDialog fills
 * in one of these for each added key or key combination, and CyberVirtualStickBean keeps a list of
 * them and copies that list through serialization.
 */
package com.caltetix.remote.bean;

import java.io.Serializable;

public class CyberStickViewBean implements Serializable {
    private int bitmapType;
    /**
     * Kept as an int array, and setCodes stores the caller's array itself, so later changes to
     * that array show through getCodes.
     */
    private int[] codes;
    private int drawType;

    private int h_margin;
    private int icon_index;
    private int origin;
    /**
     * Starts at 1.0, so a bean that never calls setScale, such as each one built in
     * CyberAddStickDialog, keeps unit scale; every other number starts at 0.
     */
    private float scale = 1.0f;
    private String text;
    private int textSize;
    private int v_margin;
    private int width;

    public int getBitmapType() {
        return this.bitmapType;
    }

    public int[] getCodes() {
        return this.codes;
    }

    public int getDrawType() {
        return this.drawType;
    }

    public int getH_margin() {
        return this.h_margin;
    }

    public int getIcon_index() {
        return this.icon_index;
    }

    public int getOrigin() {
        return this.origin;
    }

    public float getScale() {
        return this.scale;
    }

    public String getText() {
        return this.text;
    }

    public int getTextSize() {
        return this.textSize;
    }

    public int getV_margin() {
        return this.v_margin;
    }

    public int getWidth() {
        return this.width;
    }

    public void setBitmapType(int bitmapType) {
        this.bitmapType = bitmapType;
    }

    public void setCodes(int[] codes) {
        this.codes = codes;
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }

    public void setH_margin(int h_margin) {
        this.h_margin = h_margin;
    }

    public void setIcon_index(int icon_index) {
        this.icon_index = icon_index;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setV_margin(int v_margin) {
        this.v_margin = v_margin;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
