package com.draletro.play.binding.input.virtualController.entity;

import java.util.List;

/**
 * Appearance and key settings for one virtual button. desc is left out of toString.
 */
public class VirtualKeyDataEntity {

    /**
     * 当前按键的类型
     */
    public int viewType;

    /**
     * 虚拟按钮点击的方式
     */
    public int pressMode;

    public String name;
    public String bgN;
    public String bgH;
    public List<Integer> cmd;
    public String desc;
    public String src;
    /**
     * What a press does while the finger moves on the key.
     */
    public int pressMoveAction;
    /**
     * 1 when the key may be spawned under the finger as a floating screen joystick.
     */
    public int isScreenJoystick;

    @Override
    public String toString() {
        return "VirtualKeyDataEntity{" +
                "viewType=" + viewType +
                ", pressMode=" + pressMode +
                ", name='" + name + '\'' +
                ", bgN='" + bgN + '\'' +
                ", bgH='" + bgH + '\'' +
                ", src='" + src + '\'' +
                ", cmd=" + cmd +
                '}';
    }
}
