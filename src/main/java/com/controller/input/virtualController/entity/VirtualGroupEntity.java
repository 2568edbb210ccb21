package com.controller.input.virtualController.entity;

import java.util.List;

/**
 * One controller layout of the config: its mode, its name and the buttons placed on it.
 */
public class VirtualGroupEntity {

    /**
     * 手柄模式
     */
    public int mode;

    /**
     * 手柄名称
     */
    public String name;

    public int left_screen_joystick_id;

    public int right_screen_joystick_id;

    /**
     * 按键列表
     */
    public List<VirtualViewEntity> keys;
}
