/*
 * Holds one game entry for a list as nine public fields. The constructor is the only place that
 * sets them together.
 */
package cn.egame.terminal.cloudtv.bean;

/**
 * game列表 项bean
 */

public class PlayGameBean {

    /**
     * 0 大厅  1 跳转
     * */
    public int cloudType;


    // 1 main game;2 other game
    public int times;
    //合作方返回游戏id
    public String appId;
    //云平台返回游戏id
    public String gameId;
    //游戏icon
    public String gameIcon;
    //游戏截图
    public String gameShotPic;
    //游戏介绍图
    public String gameHandlePic;
    //是否是游戏手柄
    public int isHandle;
    //是否兼容手机
    public int isSense;

    /**
     * Several parameters share a type: four Strings in a row and two trailing ints. Swapping two
     * of them still compiles but stores the values in the wrong fields.
     */
    public PlayGameBean(int cloudType, int times, String appId, String gameId, String gameIcon,
                        String gameShotPic, String gameHandlePic, int isHandle,int isSense) {
        this.cloudType = cloudType;
        this.times = times;
        this.appId = appId;
        this.gameId = gameId;
        this.gameIcon = gameIcon;
        this.gameShotPic = gameShotPic;
        this.gameHandlePic = gameHandlePic;
        this.isHandle = isHandle;
        this.isSense = isSense;
    }

}
