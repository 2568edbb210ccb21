package com.controller.input.virtualController.entity;

import java.util.List;

/**
 * Top-level controller config. isPinchMouseScrollOpen treats pinch_to_mouse_scroll as on only when
 * it equals 1.
 */
public class VirtualAllEntity {

    public int gid;

    /**
     * 是否开启双指做鼠标滑动
     */
    public int pinch_to_mouse_scroll;

    /**
     * 默认的显示格式，横屏还是竖屏
     */
    public int default_mode;

    /**
     * 默认键鼠操作是否打开
     */
    public int default_mouse_enable;
    /**
     * 默认键鼠模式与鼠标灵敏度
     */
    public int default_mouse_mode;
    public float game_mouse_sensitivity;

    /**
     * 按键按钮列表集合
     */
    public List<VirtualGroupEntity> controller_list;

    /**
     * 支持哪些屏幕模式，为 1 竖屏  2: 横屏
     */
    public List<Integer> support;
    /**
     * Ids of the on-screen joysticks that the left and right halves of the screen drive.
     */
    public int left_screen_joystick_id;
    public int right_screen_joystick_id;
}
