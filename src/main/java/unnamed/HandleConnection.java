package unnamed;

import java.util.ArrayList;

import cn.egame.terminal.cloudtv.bean.HandShankBean;

/**
 * Whether gamepads are connected now, read from the system's input devices (GamepadUtil).
 */
public class HandleConnection {

    public static ArrayList<HandShankBean> getConnectedHandShanks() {
        return GamepadUtil.getHandShankList();
    }

    /** An external gamepad is connected. */
    public static boolean isHandleConnected() {
        return !getConnectedHandShanks().isEmpty();
    }

    /** A motion-sensing (somatosensory) gamepad is connected: one of the known vendor pads. */
    public static boolean isSenseConnected() {
        return GamepadUtil.hasVendorGamepad();
    }

    /** The loading screens' state: a gamepad of either kind is connected. */
    public static boolean isConnected() {
        return isHandleConnected() || isSenseConnected();
    }

    public static boolean getState() {
        return isConnected();
    }

    /** A lost gamepad can be waited for only while the system still lists an input device for it. */
    public static boolean canReconnect() {
        return GamepadUtil.hasExternalGamepad();
    }
}
