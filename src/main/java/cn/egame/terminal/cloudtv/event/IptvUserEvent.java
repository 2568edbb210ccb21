/*
 * Carries no data, so its type alone marks the event.
 */
package cn.egame.terminal.cloudtv.event;

public class IptvUserEvent {

    /**
     * IPTV用户账号变更事件
     */

}
