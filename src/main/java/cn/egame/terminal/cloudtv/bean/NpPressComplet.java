package cn.egame.terminal.cloudtv.bean;

/**
 * 逆旅江湖新手引导按键完成
 */
public class NpPressComplet {
}
