/*
 * Empty marker class, so receivers react to the type itself.
 */
package cn.egame.terminal.cloudtv.event;

public class UpdateGameEvent {

    /**
     * 更新游戏列表
     */

}
