/*
 * Holds one modifier entry of a combined key: the modifier's view type and the command list it
 * sends, as built by VirtualEntityManager.
 */
package com.draletro.play.binding.input.virtualController.entity;

import java.util.List;

public class CombineKeyEntity {

    /*******************添加组合键的相关信息***********************/
    /**
     *  组合键的键值，如 CTRL_KEY、SHIFT_KEY、ALT_KEY
     */
    public int viewType;

    /**
     * 组合键对应的指令
     */
    public List<Integer> cmd;
    /**
     * 组合键显示的名称
     */
    public String name;


    @Override
    public String toString() {
        // The name field is left out of this text.
        return "CombineKeyEntity{" +
                "viewType=" + viewType +
                ", cmd=" + cmd +
                '}';
    }
}
