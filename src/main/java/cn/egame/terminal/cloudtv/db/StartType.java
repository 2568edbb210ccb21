/*
 * Lists the ways a game can be launched. dontNeedInstall is false only for APK_INSTALL.
 */
package cn.egame.terminal.cloudtv.db;

public enum StartType {
    /** 普通安装 */
    APK_INSTALL,

    /** 进入游戏 */
    PLAY,

    /** 启动游戏 */
    APK_START;

    public boolean dontNeedInstall() {
        return this == PLAY || this == APK_START;
    }
}
