package com.controller.input.virtualController.entity;

/**
 * A plain width and height pair. As keyRealLayout it holds a button's offsets in the reference
 * frame.
 */
public class RealLayoutEntity {

    /**
     * 当前屏幕的宽
     */
    public int width;

    /**
     * 当前屏幕的高
     */
    public int height;

    @Override
    public String toString() {
        return "RealLayoutEntity{" +
                "width=" + width +
                ", height=" + height +
                '}';
    }
}
