/*
 * Describes one on-screen virtual button: its id, placement, key settings, an optional modifier
 * list for combined keys, and its offset in reference coordinates.
 */
package com.draletro.play.binding.input.virtualController.entity;

import java.util.List;

public class VirtualViewEntity {
    /**
     * 按钮的 id，每个按钮都有自己的唯一 id
     */
    public int id;
    /**
     *  虚拟按钮当前放置的坐标
     */
    public VirtualLayoutEntity keyLayout;

    /**
     * 虚拟按钮的相关配置，如背景色，键值等
     */
    public VirtualKeyDataEntity keyData;

    /**
     * 组合键的相关信息，如
     * [
     *      {
     *          "viewType":160,     # 组合键的键值，如 CTRL_KEY、SHIFT_KEY、ALT_KEY
     *          "cmd":[
     *              160         # 组合键对应的指令
     *          ]
     *      }
     * ]
     */
    public List<CombineKeyEntity> childKeyData;

    /**
     * 以当前参考坐标系的实际坐标信息，如：
     * 以 1920*1080 为参考坐标系，某一个虚拟按钮距离左侧偏移量为 500x，则 keyRealLayout = {width:500,height:0}
     */
    public RealLayoutEntity keyRealLayout;


    /**
     * Nested entities print through their own toString methods, for example keyRealLayout as
     * RealLayoutEntity{width=500, height=0}.
     */
    @Override
    public String toString() {
        return "VirtualViewEntity{" +
                "id=" + id +
                ", keyLayout=" + keyLayout +
                ", keyData=" + keyData +
                ", childKeyData=" + childKeyData +
                ", keyRealLayout=" + keyRealLayout +
                '}';
    }
}
