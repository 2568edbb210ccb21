package cn.egame.terminal.cloudtv.event;

/**
 * 隐藏领取时长弹窗
 */
public class HideGetTimeEvent {
}
