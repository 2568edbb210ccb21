/*
 * Integer codes from 0 to 12, each different, that name the shape or kind of background for an
 * on-screen virtual control, including the three mouse buttons.
 */
package com.caltetix.remote;

public final class CloudVirDeviceBgType {
    public static final int CIRCLE = 0;
    public static final int RECTANGLE = 1;
    public static final int ROCKER = 2;//摇杆
    public static final int DIRECTION = 3;//方向
    public static final int LT = 4;
    public static final int RT = 5;
    public static final int LB = 6;
    public static final int RB = 7;
    public static final int MOUSE_LEFT = 8;//鼠标左键
    public static final int MOUSE_RIGHT = 9;//鼠标右键
    public static final int BTN_BLUE = 10;
    public static final int BTN_GREY = 11;
    public static final int MOUSE_MID = 12;//鼠标中键
}
