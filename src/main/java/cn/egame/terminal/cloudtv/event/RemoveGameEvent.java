/*
 * Empty marker class, so only its type carries meaning.
 */
package cn.egame.terminal.cloudtv.event;

public class RemoveGameEvent {

    /**
     * 移除游戏
     */

}
