package com.controller.input.virtualController.entity;

/**
 * Where a virtual button sits (dp) and the size of its text.
 */
public class VirtualLayoutEntity {

    public int left;

    public int top;

    public int right;

    public int bottom;

    public int width;

    public int height;

    public int fontSize;

    public int textsize;

    @Override
    public String toString() {
        return "VirtualLayoutEntity{left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom
                + ", width=" + width + ", height=" + height + ", fontSize=" + fontSize + ", textsize=" + textsize + '}';
    }
}
