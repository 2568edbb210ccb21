/*
 * Builds and sends commands to one controller over a KwUsbManager. Each command calls a native
 * encoder with the shared UsbMsgEvent and, on success, reads the request bytes from
 * event.getMsg_byte(), wraps them in a DataParser and hands a task to the manager. One-shot
 * commands go as a WriteTasker through manager.getReadThread. Sensor, system keyboard and system
 * mouse control use their own taskers, which call back into this class and are queued again only
 * while the local flag still asks for that state. destory clears those flags without sending
 * anything.
 */
package com.kw.yz24g.remote22;

import com.kw.dongle.usbhost.DataParser;
import com.kw.dongle.usbhost.KwUsbManager;
import com.kw.keyboard.util.LogUtils;
import com.kw.yz24g.parse.UsbMsgEvent;
import com.kw.yz24g.task.DisableSysKeyboardTasker;
import com.kw.yz24g.task.DisableSysMouseTasker;
import com.kw.yz24g.task.SensorCtrlTasker;
import com.kw.yz24g.task.WriteTasker;

public class Remote22Device implements DisableSysKeyboardTasker.KeyboardListener, DisableSysMouseTasker.MouseListener, SensorCtrlTasker.SensorCtrlListener{
    /**
     * Last requested sensor state. It is set even when the off command is held back, and
     * onSensorCtrlListener re-queues the sensor tasker only while it is true.
     */
    private boolean sensorStatus = false; //记录 sensors状态
    /**
     * Starts true, and while it is true remoteSensorsCtrl sends no off command; within this class
     * only destory sets it to false.
     */
    private boolean isNeedMouseData = true;
    /**
     * Frame index used by the next getHidConfig; Remote22Client sets it through setFrameNum before
     * each request.
     */
    private int frameNum = 0;//用于获取 hid 配置
    /**
     * A value of 1 means the system keyboard should stay disabled, and the keyboard tasker is
     * queued again only while it is 1; disableSysMouse plays the same role for the mouse.
     */
    private int setSysKeyboardStatus = 0;
    private int disableSysMouse = 0;
    private int online = -1;
    private int deivceId = -1;
    private DisableSysKeyboardTasker mDisableSysKeyboardTasker = null;
    private SensorCtrlTasker mSensorCtrlTasker = null;
    private DisableSysMouseTasker mDisableSysMouseTasker = null;
    /**
     * Created only by the three-argument constructor. With the empty constructor, event and
     * manager stay null, and every command reads or passes both.
     */
    private UsbMsgEvent event;
    /**
     * Result of the most recent native encode, overwritten by every command.
     */
    private boolean cmdResult;
    private KwUsbManager manager;

    /**
     * Each native encoder reports whether it built a request; the Java methods read bytes from
     * event only after a true result.
     */
    private native static boolean getDeviceVersion(UsbMsgEvent event, int deviceId);

    private native static boolean receiveDeviceNotify(UsbMsgEvent event, int deviceId);

    private native static boolean readSensorStatus(UsbMsgEvent event, int deviceId);

    private native static boolean getHidConfig(UsbMsgEvent event, int frame_num, int deviceId);

    private native static boolean setHidVersion(UsbMsgEvent event, int version, int deviceId);

    private native static boolean getHidVersion(UsbMsgEvent event, int deviceId);

    private native static boolean getSysMouseStatus(UsbMsgEvent event, int deviceId);

    private native static boolean getMouseLeftFocusCtrl(UsbMsgEvent event);

    private native static boolean setHidConfig(UsbMsgEvent event, int frame_num, int deviceId, int num);

    private native static boolean setMouseResolution(UsbMsgEvent event, int deviceId, int percent);

    private native static boolean remoteSensorsCtrl(UsbMsgEvent event, int deviceId, boolean isActive);

    private native static boolean setMouseLeftFocusCtrl(UsbMsgEvent event, int pressed_time, int pressed_threshold, int release_time, int release_threshold);

    private native static boolean setMouseStatus(UsbMsgEvent event, int status, int deviceId);

    private native static boolean setSysKeyboardStatus(UsbMsgEvent event, int status, int deviceId);

    private native static boolean setSysMouseStatus(UsbMsgEvent event, int status, int deviceId);

    private native static boolean getMouseResolution(UsbMsgEvent event, int deviceId);

    private native static boolean setMouseSensorsDataCtrl(UsbMsgEvent event, int rate, int len);

    public Remote22Device() {
    }

    public int getDeivceId() {
        return deivceId;
    }

    /**
     * 注意：这个id为手柄id 非盒子id
     */
    public Remote22Device(KwUsbManager manager, int deivceId, int online) {
        // Stores the id passed to every device-specific encoder and the manager that every task is
        // sent through.
        this.deivceId = deivceId;
        this.online = online;
        cmdResult = false;
        this.manager = manager;
        if (event == null) {
            event = new UsbMsgEvent();
        }
    }


    /**
     * Resets the sensor, keyboard and mouse flags to off and clears isNeedMouseData, without
     * sending any command. After this, pending taskers are no longer re-queued and
     * remoteSensorsCtrl(false) is no longer held back.
     */
    public void destory() {
        disableSysMouse = 0;
        setSysKeyboardStatus = 0;
        isNeedMouseData = false;
        sensorStatus = false;
    }


    /**
     * Requests the HID config frame held in frameNum, so callers set the frame first. Like the
     * other one-shot commands, it sends only when the encode succeeds and yields bytes, through a
     * new WriteTasker given to manager.getReadThread.
     */
    public void getHidConfig() {
        cmdResult = getHidConfig(event, frameNum, getDeivceId());
        LogUtils.v("getHidConfig getSendData:" + cmdResult + " id=" + getDeivceId() + " frameNum=" + frameNum);
        if (cmdResult) {
            byte[] sendData = event.getMsg_byte();
            if (sendData != null) {
                DataParser parser = new DataParser();
                parser.setData(sendData);
                WriteTasker writeTasker = new WriteTasker(manager, parser);
                manager.getReadThread(writeTasker);
            }

        }
    }


    public void setHidVersion(int version) {
        cmdResult = setHidVersion(event, version, getDeivceId());
        LogUtils.v("setHidVersion getSendData:" + cmdResult + " id=" + getDeivceId());
        if (cmdResult) {
            byte[] sendData = event.getMsg_byte();
            if (sendData != null) {
                DataParser parser = new DataParser();
                parser.setData(sendData);
                WriteTasker writeTasker = new WriteTasker(manager, parser);
                manager.getReadThread(writeTasker);
            }
        }
    }


    public void getHidVersion() {
        cmdResult = getHidVersion(event, getDeivceId());
        LogUtils.v("getHidVersion getSendData:" + cmdResult + " id=" + getDeivceId());
        if (cmdResult) {
            byte[] sendData = event.getMsg_byte();
            if (sendData != null) {
                DataParser parser = new DataParser();
                parser.setData(sendData);
                WriteTasker writeTasker = new WriteTasker(manager, parser);
                manager.getReadThread(writeTasker);
            }
        }
    }


    public void getSysMouseStatus() {
        cmdResult = getSysMouseStatus(event, getDeivceId());
        LogUtils.v("setHidVersion getSendData:" + cmdResult + " id=" + getDeivceId());
        if (cmdResult) {
            byte[] sendData = event.getMsg_byte();
            if (sendData != null) {
                DataParser parser = new DataParser();
                parser.setData(sendData);
                WriteTasker writeTasker = new WriteTasker(manager, parser);
                manager.getReadThread(writeTasker);
            }
        }
    }


    /**
     * Unlike most commands, the encoder gets no device id.
     */
    public void getMouseLeftFocusCtrl() {
        cmdResult = getMouseLeftFocusCtrl(event);
        LogUtils.v("getMouseLeftFocusCtrl getSendData:" + cmdResult + " id=" + getDeivceId());
        if (cmdResult) {
            byte[] sendData = event.getMsg_byte();
            if (sendData != null) {
                DataParser parser = new DataParser();
                parser.setData(sendData);
                WriteTasker writeTasker = new WriteTasker(manager, parser);
                manager.getReadThread(writeTasker);
            }
        }
    }


    /**
     * Encodes with the deviceId argument, not this device's own id; only the log line uses
     * getDeivceId().
     */
    public void setHidConfig(int frame_num, int deviceId, int num) {
        cmdResult = setHidConfig(event, frame_num, deviceId, num);
        LogUtils.v("setHidConfig getSendData:" + cmdResult + " id=" + getDeivceId());
        if (cmdResult) {
            byte[] sendData = event.getMsg_byte();
            if (sendData != null) {
                DataParser parser = new DataParser();
                parser.setData(sendData);
                WriteTasker writeTasker = new WriteTasker(manager, parser);
                manager.getReadThread(writeTasker);
            }
        }
    }


    /**
     * percent goes straight to the encoder, with no range check in Java.
     */
    public void setMouseResolution(int percent) {
        cmdResult = setMouseResolution(event, getDeivceId(), percent);
        LogUtils.v("setMouseResolution getSendData:" + cmdResult + " id=" + getDeivceId());
        if (cmdResult) {
            byte[] sendData = event.getMsg_byte();
            if (sendData != null) {
                DataParser parser = new DataParser();
                parser.setData(sendData);
                WriteTasker writeTasker = new WriteTasker(manager, parser);
                manager.getReadThread(writeTasker);
            }
        }
    }


    public void getVersion() {
        cmdResult = getDeviceVersion(event, getDeivceId());
        LogUtils.v("getVersion getSendData:" + cmdResult + " id=" + getDeivceId());
        if (cmdResult) {
            byte[] sendData = event.getMsg_byte();
            if (sendData != null) {
                DataParser parser = new DataParser();
                parser.setData(sendData);
                WriteTasker writeTasker = new WriteTasker(manager, parser);
                manager.getReadThread(writeTasker);

            }
        }
    }


    /**
     * Skips only a repeated on request; a repeated off request runs again. The new state is stored
     * before the isNeedMouseData check, so with isNeedMouseData true an off request sends nothing
     * yet still sets sensorStatus to false. For example, from true, remoteSensorsCtrl(false)
     * returns early, and the next onSensorCtrlListener sees false and drops the running tasker.
     */
    public void remoteSensorsCtrl(boolean isActive) {
        if (sensorStatus == isActive && sensorStatus == true) {
            return;
        }
        sensorStatus = isActive;
        if (isNeedMouseData && !isActive) {
            LogUtils.v("mouse is open,can not close remote sensors id="+getDeivceId());
            return;
        }

        cmdResult = remoteSensorsCtrl(event, getDeivceId(), isActive);
        LogUtils.v("remoteSensorsCtrl getSendData:" + cmdResult + " id=" + getDeivceId());
        if (cmdResult) {
            byte[] sendData = event.getMsg_byte();
            if (sendData != null) {
                DataParser parser = new DataParser();
                parser.setData(sendData);
                // Turning on queues a SensorCtrlTasker that reports back through
                // onSensorCtrlListener; turning off is a one-shot write.
                if (isActive) {
                    mSensorCtrlTasker = new SensorCtrlTasker(manager, parser, this);
                    manager.addSensorTask(mSensorCtrlTasker);

                } else {
                    WriteTasker writeTasker = new WriteTasker(manager, parser);
                    manager.getReadThread(writeTasker);
                }
            }
        }
    }


    public void readMouseResolution() {
        cmdResult = getMouseResolution(event, getDeivceId());
        LogUtils.v("readMouseResolution getSendData:" + cmdResult + " id=" + getDeivceId());
        if (cmdResult) {
            byte[] sendData = event.getMsg_byte();
            if (sendData != null) {
                DataParser parser = new DataParser();
                parser.setData(sendData);
                WriteTasker writeTasker = new WriteTasker(manager, parser);
                manager.getReadThread(writeTasker);
            }
        }
    }


    public void setMouseStatus(int enable) {
        cmdResult = setMouseStatus(event, enable, getDeivceId());
        LogUtils.v("setMouseStatus getSendData:" + cmdResult + " id=" + getDeivceId());
        if (cmdResult) {
            byte[] sendData = event.getMsg_byte();
            if (sendData != null) {
                DataParser parser = new DataParser();
                parser.setData(sendData);
                WriteTasker writeTasker = new WriteTasker(manager, parser);
                manager.getReadThread(writeTasker);
            }
        }
    }


    /**
     * status goes to the encoder's rate parameter and rate to its len parameter, and no device id
     * is passed.
     */
    public void setMouseSensorsDataCtrl(int status, int rate) {
        cmdResult = setMouseSensorsDataCtrl(event, status, rate);
        LogUtils.v("setMouseSensorsDataCtrl getSendData:" + cmdResult + " id=" + getDeivceId());
        if (cmdResult) {
            byte[] sendData = event.getMsg_byte();
            if (sendData != null) {
                DataParser parser = new DataParser();
                parser.setData(sendData);
                WriteTasker writeTasker = new WriteTasker(manager, parser);
                manager.getReadThread(writeTasker);
            }
        }
    }


    /**
     * Uses the same send path as the one-shot commands, but the encoded bytes are also dumped with
     * LogUtils.b.
     */
    private void receiveDeviceNotify() {
        cmdResult = receiveDeviceNotify(event, getDeivceId());
        LogUtils.v("receiveDeviceNotify getSendData:" + cmdResult + " id=" + getDeivceId());
        if (cmdResult) {
            byte[] sendData = event.getMsg_byte();
            LogUtils.b(sendData);
            if (sendData != null) {
                DataParser parser = new DataParser();
                parser.setData(sendData);
                WriteTasker writeTasker = new WriteTasker(manager, parser);
                manager.getReadThread(writeTasker);
            }
        }
    }


    public boolean isNeedMouseData() {
        return isNeedMouseData;
    }

    public boolean isSensorStatus() {
        return sensorStatus;
    }


    /**
     * Only sends the query; nothing in this class updates sensorStatus from the reply.
     */
    public void readSensorStatus() {
        cmdResult = readSensorStatus(event, getDeivceId());
        LogUtils.v("readSensorStatus getSendData:" + cmdResult + " id=" + getDeivceId());
        if (cmdResult) {
            byte[] sendData = event.getMsg_byte();
            if (sendData != null) {
                DataParser parser = new DataParser();
                parser.setData(sendData);
                WriteTasker writeTasker = new WriteTasker(manager, parser);
                manager.getReadThread(writeTasker);
            }
        }
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    @Override
    public String toString() {
        // Lists only the manager, the online value and the id; the command flags are left out.
        return "Remote11Device [manager=" + manager + ", online=" + online + ", deivceId=" + deivceId + "]";

    }

    /**
     * Only stores the frame; nothing is sent until getHidConfig.
     */
    public void setFrameNum(int frameNum) {
        this.frameNum = frameNum;
    }

    /**
     * Encodes the four press and release values without a device id.
     */
    public void setMouseLeftFocusCtrl(int pressed_time, int pressed_threshold, int release_time, int release_threshold) {

        cmdResult = setMouseLeftFocusCtrl(event, pressed_time, pressed_threshold, release_time, release_threshold);
        LogUtils.v("setMouseLeftFocusCtrl getSendData:" + cmdResult + " id=" + getDeivceId());
        if (cmdResult) {
            byte[] sendData = event.getMsg_byte();
            if (sendData != null) {
                DataParser parser = new DataParser();
                parser.setData(sendData);
                WriteTasker writeTasker = new WriteTasker(manager, parser);
                manager.getReadThread(writeTasker);
            }
        }

    }

    /**
     * A repeated request for 1 is skipped, but a repeated 0 is sent again. The flag is stored
     * before encoding, so it changes even when the encode fails. Status 1 queues a
     * DisableSysKeyboardTasker that comes back through onDisableSysKeyboard; any other status
     * calls manager.runCheck() before a one-shot write.
     */
    public void setSysKeyboardStatus(int status) {
        if (setSysKeyboardStatus == status && status == 1) {
            return;
        }
        setSysKeyboardStatus = status;
        cmdResult = setSysKeyboardStatus(event, status, getDeivceId());
        LogUtils.v("setSysKeyboardStatus getSendData:" + cmdResult + " id=" + getDeivceId());
        if (cmdResult) {
            byte[] sendData = event.getMsg_byte();
            if (sendData != null) {
                DataParser parser = new DataParser();
                parser.setData(sendData);
                if (status == 1) {
                    mDisableSysKeyboardTasker = new DisableSysKeyboardTasker(manager, parser, this);
                    manager.addKeyboardTask(mDisableSysKeyboardTasker);
                } else {
                    manager.runCheck();
                    WriteTasker writeTasker = new WriteTasker(manager, parser);
                    manager.getReadThread(writeTasker);
                }
            }
        }
    }

    /**
     * Follows the pattern of setSysKeyboardStatus, but without runCheck. Status 1 queues a
     * DisableSysMouseTasker and 0 is a one-shot write. Any other status is encoded but not sent,
     * though it is still stored in disableSysMouse.
     */
    public void setSysMouseStatus(int status) {
        if (disableSysMouse == status && status == 1) {
            return;
        }
        disableSysMouse = status;
        cmdResult = setSysMouseStatus(event, status, getDeivceId());
        LogUtils.v("setSysMouseStatus getSendData:" + cmdResult + " id=" + getDeivceId());
        if (cmdResult) {
            byte[] sendData = event.getMsg_byte();
            if (sendData != null) {
                DataParser parser = new DataParser();
                parser.setData(sendData);

                if (status == 1) {
                    mDisableSysMouseTasker = new DisableSysMouseTasker(manager, parser, this);
                    manager.addMouseTask(mDisableSysMouseTasker);
                } else if (status == 0) {
                    WriteTasker writeTasker = new WriteTasker(manager, parser);
                    manager.getReadThread(writeTasker);
                }
            }
        }
    }

    /**
     * Queues the same tasker again while the keyboard should stay disabled; otherwise it re-sends
     * the stored status. For example, after setSysKeyboardStatus(0), the returning tasker triggers
     * setSysKeyboardStatus(0), which sends the 0 command once more and queues no tasker.
     */
    @Override
    public void onDisableSysKeyboard(DisableSysKeyboardTasker keyboardTasker) {
        if (setSysKeyboardStatus == 1) {
            manager.addKeyboardTask(keyboardTasker);
        } else {
            setSysKeyboardStatus(setSysKeyboardStatus);
        }
    }

    /**
     * Mouse counterpart of onDisableSysKeyboard. With disableSysMouse at 0, the tasker is dropped
     * after one more 0 command.
     */
    @Override
    public void onDisableSysMouseTasker(DisableSysMouseTasker mouseTasker) {
        if (disableSysMouse == 1) {
            manager.addMouseTask(mouseTasker);
        } else {
            setSysMouseStatus(disableSysMouse);
        }
    }

    /**
     * Keeps the sensor tasker queued only while sensorStatus is true; once it is false the tasker
     * is dropped, and no off command is sent from here.
     */
    @Override
    public void onSensorCtrlListener(SensorCtrlTasker sensorCtrlTasker) {
        if (sensorStatus) {
            manager.addSensorTask(sensorCtrlTasker);
        }
    }
}
