/*
 * Pairs an Android InputDevice with a mode string naming the kind of controller, so the two travel
 * together; both start null and are stored without checks.
 */
package cn.egame.terminal.cloudtv.bean;

import android.view.InputDevice;

public class HandShankBean {

    private String mHandShankMode;//PS3_SEVEN_HANDSHANK  PC_ELEVEN_HANDSHANK    PC_SEVEN_HANDSHANK  OTHER


    private InputDevice mInputDevice;//手柄设备对象

    public String getHandShankMode() {
        return mHandShankMode;
    }

    public InputDevice getInputDevice() {
        return mInputDevice;
    }

    public void setHandShankMode(String handShankMode) {
        mHandShankMode = handShankMode;
    }

    public void setInputDevice(InputDevice inputDevice) {
        mInputDevice = inputDevice;
    }

}
