package cn.egame.terminal.cloudtv.event;

/**
 * 用户登录变更事件
 */

public class UserEvent {

    /**
     * 包含用户
     * 1、注销登录
     * 2、登录
     */

}
