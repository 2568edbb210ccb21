package cn.egame.terminal.cloudtv.event;

/**
 * 首页蒙层，游戏列表滑动
 */

public class ModeSwitchEvent {
}
