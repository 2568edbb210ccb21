/*
 * Carries the result of installing or removing a game's package, with a message and package name.
 */
package cn.egame.terminal.cloudtv.event;

public class InstallStateMessage {
    public static final int STATE_INSATLL = 0;
    public static final int STATE_REMOVE = 1;
    public static final int STATE_ERROE = 2;
    public static final int STATE_APK_ERROE = 3;
    public String gameId;
    /**
     * 安装和卸载的状态
     */
    public int mState = -1;

    public int getState() {
        return mState;
    }

    public void setState(int mState) {
        this.mState = mState;
    }


    public String mMsg = "";
    public String mPackageName;

    @Override
    public String toString() {
        return "InstallStateMessage{" +
                "mState=" + mState +
                ", mMsg='" + mMsg + '\'' +
                ", mPackageName='" + mPackageName + '\'' +
                ", gameId='" + gameId + '\'' +
                '}';
    }
}
