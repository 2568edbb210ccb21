package cn.egame.terminal.cloudtv.event;

/**
 * 接收启动游戏回调的事件
 */

public class StartGameResutlEvent {

}
