/*
 * Routes decoded Device11Info packets to a Remote11Callback by their numeric type code. Sensor and
 * key packets become DHSensor and KeyData objects, key-config packets are collected into
 * per-device lists, and each reply type calls one callback. Every branch checks the callback for
 * null and logs instead of calling when it is missing. The key-config lists persist between
 * dispatch calls, so all frames of a configuration must pass through the same dispatcher.
 */
package com.kw.yz24g.remote11;

import com.kw.yz24g.bean.DHSensor;
import com.kw.yz24g.bean.KwKeyBoard;
import com.kw.keyboard.util.LogUtils;

import java.util.ArrayList;

/**
 * Description:dispathcer 抽离僵硬代码
 */
public final class Remote11Dispatcher {


    /**
     * The switch matches these codes against info.getType(); any other type falls to default and
     * is ignored.
     */
    private final int typeSensor = 1;
    private final int typeKeyboard = 2;
    private final int typeKeyConfig = 3;//键值配置
    private final int typeSetHidConfig = 4;//上传键值回复
    private final int typeHidVersion = 5;//获取HID版本回复
    private final int typeSetHidVersion = 6;//设置版本回复
    private final int typeRemoteVersion = 7;//遥控器版本
    private final int typeMouseResolution = 8;  // GET_MOUSE_RESOLUTION  //Mouse Resolution Info
    private final int typeLeftMouseFocus = 9; //GET_MOUSE_LEFT_FOCUS_CTRL
    private final int typeLowPower = 10;  // 遥控器电量过低

    private DHSensor lastSensor = null;//上一次的体感数据包
    private Remote11Callback mRemote11Callback = null;

    public Remote11Dispatcher(Remote11Callback callback) {
        this.mRemote11Callback = callback;
    }

    /**
     * hidConfig and isSense gate only packets whose device id equals frameNum; packets from any
     * other id are always forwarded. Example: with frameNum=0 and isSense=false, sensor data from
     * device 0 is dropped but data from device 1 is forwarded.
     */
    public final void dispatch(Device11Info info, boolean hidConfig, boolean isSense, int frameNum) {
        switch (info.getType()) {
            case typeSensor:
                /*体感数据*/
                if (info.getDeviceId() == frameNum) {
                    /***体感数据回调，操作完成*/
                    if (isSense) {
                        lastSensor = new DHSensor(info.getSensorCoordinate_acc(), info.getSensorCoordinate_gyro(), info.getDeviceId());
                        if (mRemote11Callback != null) {
                            mRemote11Callback.onKwSensorChanged11(lastSensor);
                        } else {
                            LogUtils.v("DONGLE_SENSOR_COORDINATE mRemote11Callback is null");
                        }
                    }
                } else {
                    lastSensor = new DHSensor(info.getSensorCoordinate_acc(), info.getSensorCoordinate_gyro(), info.getDeviceId());
                    if (mRemote11Callback != null) {
                        mRemote11Callback.onKwSensorChanged11(lastSensor);
                    } else {
                        LogUtils.v("DONGLE_SENSOR_COORDINATE mRemote11Callback is null");
                    }
                }
                break;
            case typeKeyboard:
                if (info.getDeviceId() == frameNum) {
                    /***键盘回调，操作完成*/
                    if (hidConfig) {
                        // Key events report the device id plus one, e.g. id 0 arrives as 1, while
                        // sensor events keep the raw id.
                        lastKeyData = new KeyData(info.getKeyIndex(), info.getKeyStatus(), info.getDeviceId() + 1);
                        if (mRemote11Callback != null) {
                            mRemote11Callback.onKwKeyEvent11(lastKeyData);
                        } else {
                            LogUtils.v("DONGLE_KEYBOARD_DATA mRemote11Callback is null");
                        }
                     }
                } else {
                    lastKeyData = new KeyData(info.getKeyIndex(), info.getKeyStatus(), info.getDeviceId() + 1);
                    if (mRemote11Callback != null) {
                        mRemote11Callback.onKwKeyEvent11(lastKeyData);
                    } else {
                        LogUtils.v("DONGLE_KEYBOARD_DATA mRemote11Callback is null");
                    }
                }
                break;
            case typeKeyConfig:
                //Hid config

                if (info.deviceId == 1) {
                    if (keyConfigList1 == null) {
                        keyConfigList1 = new ArrayList<>();
                    }
                    appendKeyConfigs(keyConfigList1, info);

                } else if (info.deviceId == 2) {
                    if (keyConfigList2 == null) {
                        keyConfigList2 = new ArrayList<>();
                    }
                    appendKeyConfigs(keyConfigList2, info);

                }
                break;
            case typeSetHidConfig:
                //键值上送回复
                if (mRemote11Callback != null) {
                    // Reported as id plus one, like key events; the HID version replies below pass
                    // the raw id.
                    mRemote11Callback.onSetHidConfigSuccess11(info.getDeviceId() + 1);
                } else {
                    LogUtils.v("DONGLE_SET_HID_CONFIG mRemote11Callback is null");
                }
                break;
            case typeHidVersion:
                //接收HID版本返回
                if (mRemote11Callback != null) {
                    mRemote11Callback.onHidVersion11(info.getHidVersion(), info.getDeviceId());
                } else {
                    LogUtils.v("DONGLE_GET_HID_VERSION mRemote11Callback is null");
                }
                break;
            case typeSetHidVersion:
                if (mRemote11Callback != null) {
                    mRemote11Callback.onSetHidVersionSuccess11(info.getDeviceId());
                } else {
                    LogUtils.v("DONGLE_SET_HID_VERSION mRemote11Callback is null");
                }

                break;
            case typeRemoteVersion:
                byte[] version = new byte[15];
                if (info.getMsg_byte() == null) {
                    LogUtils.v("getMsg_byte == null ");
                    return;
                }
                // Copies bytes 8 through 22, so the message must hold at least 23 bytes or
                // arraycopy throws IndexOutOfBoundsException.
                System.arraycopy(info.getMsg_byte(), 8, version, 0, 15);
                if (mRemote11Callback != null) {
                    // The device number is fixed at 1 here, as it is for the resolution and
                    // left-focus replies, whatever id the packet carried.
                    mRemote11Callback.onRemoteVersion11(version, 1);
                } else {
                    LogUtils.v("GET_DEVICE_VERSION mRemote11Callback is null");
                }
                break;
            case typeMouseResolution:

                if (mRemote11Callback != null) {
                    mRemote11Callback.onMouseResolution11(info.getResolution_percent(), 1);
                } else {
                    LogUtils.v("GET_MOUSE_RESOLUTION mRemote11Callback is null");
                }

                break;
            case typeLeftMouseFocus:
                if (mRemote11Callback != null) {
                    mRemote11Callback.onGetLeftMouceFocusCtrl11(info.getPressed_time(), info.getPressed_threshold(), info.getRelease_time(), info.getRelease_threshold(), 1);
                } else {
                    LogUtils.v("GET_MOUSE_LEFT_FOCUS_CTRL mRemote11Callback is null");
                }
                break;
            case typeLowPower:
                /*遥控器电量过低*/
                if (mRemote11Callback != null) {
                    mRemote11Callback.onLowPower11(info.getDeviceId());
                } else {
                    LogUtils.v("LOW_POWER_TIP mRemote11Callback is null");
                }
                break;
            default:
                break;
        }
    }


    /**
     * One list per device, created on that device's first config frame and kept across dispatch
     * calls.
     */
    private ArrayList<KwKeyBoard> keyConfigList1 = null;
    private ArrayList<KwKeyBoard> keyConfigList2 = null;

    /**
     * Entries per frame; each entry takes three ints from the config array.
     */
    private final int keyConfigCount = 4;

    private KeyData lastKeyData = null;

    /**
     * 接口中id为0表示一号，1表示二号
     *
     * @param list
     * @param receive
     */
    private void appendKeyConfigs(ArrayList<KwKeyBoard> list, Device11Info receive) {
        // A full list means the previous round finished, so it is cleared and this frame starts a
        // new round; a list left below 16 keeps growing from where it stopped.
        if (list.size() == 16) {
            list.clear();
        }
        int[] config = receive.getConfigs();
        // Entry i reads config[j] to config[j+2] with j = 2, 5, 8, 11, so the array needs at least
        // 14 elements; indexes 0 and 1 are not read.
        for (int i = 0, j = 2; i < keyConfigCount; i++, j += 3) {
            KwKeyBoard entity = new KwKeyBoard(config[j], config[j + 1], config[j + 2]);
            list.add(entity);
            // Caps the list at 16 entries, which is four full frames.
            if (list.size() == 16) {
                break;
            }
        }
        // Only a frame with frame_num 3 delivers the list, and it is the live list, which the next
        // round clears once it holds 16.
        if (mRemote11Callback != null && receive.getFrame_num() == 3) {
            mRemote11Callback.onHidConfig11(list, receive.getDeviceId());
        }
    }


}
