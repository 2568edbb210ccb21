/*
 * Forwards Android key, touch and generic motion events from the local player view to the remote
 * stream through CloudNative calls. Each dispatch method first runs a chain of gates: released,
 * CLOUDSTATE not 2, on-screen keyboard shown, little-window mode, no operate permission. A gated
 * event returns false so the caller can handle it locally. Events that pass are classified by
 * device and source. Keys go to JoyMapping, mouse button calls, keyboard calls or remote-control
 * calls. Touches become pointer-mouse calls, raw multi-touch packets through phoneDevice, or
 * emulated mouse clicks driven by the virtual mouse buttons. State is shared across calls through
 * mCloudData, for example isDownRightMouse, which the key path sets and the generic-motion path
 * reads, and through downX and downY. checkDeviceId registers unknown input devices with the
 * native side before their events are forwarded.
 */
package com.cloud.cyber;

import android.os.Handler;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cloud.cyber.bean.DeviceBean;
import com.cloud.cyber.jni.CloudNative;
import com.cloud.cyber.utils.CloudLogUtil;
import com.cloud.cyber.utils.DevicesUtils;
import com.cloud.cyber.utils.JoyMapping;
import com.cloud.cyber.utils.KeyConvert;
import com.caltetix.CyberConfig;
import com.caltetix.keyboard.CloudInputKeyBoard;
import com.caltetix.remote.CloudVirtualDeviceManager;
import com.caltetix.utils.Key2TouchService;

import java.util.Map;

/**
 * Cyber_***Event方法实现
 */
public class CloudPlayerEvent {
    private String TAG = "CloudSDK";

    /**
     * Shared player state, read for every gate, the surface bounds and the touch mode. The key
     * path also writes isDownRightMouse here, and dispatchGenericMotionEvent reads it later.
     */
    private CloudPlayerData mCloudData;
    private CloudNative mCloudNative;
    private CyberPlayer mCloudPlayer;
    /**
     * Set by release(). Once true, all three dispatch methods return false at their first check,
     * and nothing in this class clears it again.
     */
    private boolean isDestroy;
    private static final int transfer_coordinate = 4096;

    public CloudPlayerEvent(CloudPlayerData data, CloudNative cloudNative, CyberPlayer cloudPlayer) {
        CloudLogUtil.i(TAG, "CloudPlayerEvent 初始化");
        mCloudData = data;
        mCloudNative = cloudNative;
        mCloudPlayer = cloudPlayer;
        isDestroy = false;
    }

    /**
     * 按键事件
     *
     * @param event 按键事件
     * @param force 是否强制转接
     * @return 是否消耗
     */
    public boolean dispatchKeyEvent(KeyEvent event, boolean force) {
        // Gate order matters. The destroyed check comes first, then the on-screen keyboard, which
        // swallows keys even while not streaming. The streaming state, window mode, Home,
        // permission and volume checks only run after that.
        if (isDestroy) {
            CloudLogUtil.e(TAG, "event destroy");
            return false;
        }
        CloudPlayerUtils.checkLog(event);
        CloudLogUtil.i("CloudDeviceInfo", "Cyber_dispatchKeyEvent:" + event.getKeyCode() + " state:" + event.getAction() + " "
                + "source:" + event.getSource() + "; id:" + event.getDeviceId());
        //如果输入框可见
        if (mCloudData.cloudInputKeyBoard.isShow()) {
            // BACK hides the keyboard on both its down and its up event. DEL is acted on only for
            // ACTION_DOWN, so one press deletes one character instead of two.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                mCloudData.cloudInputKeyBoard.hideByOther();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                mCloudData.cloudInputKeyBoard.del();
            }
            // While the keyboard is visible every key is reported as consumed, so none of them
            // reaches the stream or the system.
            return true;
        }


        // Any state other than 2 rejects the key, and returning false lets Android handle it
        // normally.
        if (CyberPlayer.CLOUDSTATE != 2) {
            CloudLogUtil.i("CloudDeviceInfo", "流化处于未运行状态:" + CyberPlayer.CLOUDSTATE);
            return false;
        }
        if (mCloudData.isLittleWindowMode) {
            if (CyberConfig.DEBUG_MODE) {
                CloudLogUtil.i(TAG, "little window mode refuse transfer keyevent");
            }
            return false;
        }
        //Home键不转接
        if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            // Returning false leaves Home to the system instead of the stream.
            return false;
        }
        //无操作权限
        if (!mCloudData.hasOperatePermission) {
            CloudLogUtil.i("CloudDeviceInfo", "don't has operate permission");
            return false;
        }
        // 音量键 不转接
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
                || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_MUTE || event.getKeyCode() == KeyEvent.KEYCODE_MUTE) {
            // All four volume and mute codes are returned unconsumed, so the local device volume
            // still works during streaming.
            return false;
        }
        InputDevice device = event.getDevice();
        // The device is registered with the native side before any mapping. This way the first
        // event from a newly attached device already has a known id on the remote side.
        checkDeviceId(device.getId());
        //判断是否转触屏
        if (CyberConfig.isBuildKeyMap && !force && Key2TouchService.getInstance().key2Touch(event)) {
            // Key-to-touch mapping gets the first chance unless force is set. When it consumes the
            // key, nothing is sent as a key event.
            CloudLogUtil.i("CloudDeviceInfo", "转触屏");
            return true;
        }
        //手柄
        if (KeyEvent.isGamepadButton(event.getKeyCode()) || mCloudPlayer.getDeviceType(device.getId()) == 5) {
            // A key is treated as a gamepad key when Android classifies the code as a gamepad
            // button or the player reports device type 5. Both cases go to JoyMapping rather than
            // the keyboard calls.
            CloudLogUtil.i("CloudDeviceInfo", "手柄");
            JoyMapping.getInstance().keyMapping(event);
        } else if (CloudNative.isExternal(device) && !device.getName().contains("遥控器") && mCloudPlayer.getDeviceType(device.getId()) != 6) {
            // This is the external-device branch: external per CloudNative, a name without the
            // remote-control label, and a device type other than 6. Inside it, type 4 or a mouse
            // source bit selects the mouse handling, and everything else is treated as a keyboard.
            if (mCloudPlayer.getDeviceType(device.getId()) == 4 || (event.getSource() & InputDevice.SOURCE_MOUSE) != 0) {
                CloudLogUtil.i("CloudDeviceInfo", "鼠标");
                // On a mouse, BACK stands for the right button. The down only sets
                // isDownRightMouse, and dispatchGenericMotionEvent then sends the press on each
                // hover move. The up clears the flag and sends the release with button 2 and state
                // 0.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        mCloudData.isDownRightMouse = true;
                    } else {
                        mCloudData.isDownRightMouse = false;
                        mCloudNative.cloudMouseClick(device.getId(), -1, -1, 2, 0, -1);//发送鼠标右键弹起
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                    // MENU maps to mouse button 4, with state 1 on down and 0 on up. Mouse keys
                    // other than BACK and MENU are still consumed, but nothing is sent for them.
                    mCloudNative.cloudMouseClick(device.getId(), -1, -1, 4, event.getAction() == KeyEvent.ACTION_DOWN ? 1 : 0, -1);
                }
            } else {
                CloudLogUtil.i("CloudDeviceInfo", "键盘");
                // The keyboard table is tried first. A result of 0 means no mapping, so the
                // remote-control table is tried as a fallback.
                int keyCode = KeyConvert.convert(event.getKeyCode());
                if (keyCode == 0) {
                    keyCode = KeyConvert.remoteConvert(event.getKeyCode());
                }
                // D-pad keys from a keyboard are sent as remote-control keys, while every other
                // key goes out as a keyboard key tagged with the device id.
                if (isRemoteKey(event.getKeyCode())) {
                    CloudLogUtil.i("CloudDeviceInfo", "onRCToCloud");
                    mCloudNative.onRCToCloud(keyCode, event.getAction() == KeyEvent.ACTION_DOWN ? 1 : 0);
                } else {
                    mCloudNative.onKeyBoardToCloud(event.getDeviceId(), keyCode, event.getAction() == KeyEvent.ACTION_DOWN ? 1 : 0);
                }
            }
        } else {
            CloudLogUtil.i("CloudDeviceInfo", "遥控器");
            // For remote controls the lookup order is reversed: the remote table first, then the
            // keyboard table when it yields 0.
            int keyCode = KeyConvert.remoteConvert(event.getKeyCode());
            if (keyCode == 0) {
                keyCode = KeyConvert.convert(event.getKeyCode());
            }
            mCloudNative.onRCToCloud(keyCode, event.getAction() == KeyEvent.ACTION_DOWN ? 1 : 0);
        }
        // Every key that passed the gates counts as consumed, including keys that no branch above
        // forwarded.
        return true;
    }


    /**
     * Forwards a touch or mouse-pointer event and returns true when it was taken by the stream.
     * The gates match dispatchKeyEvent, with an extra virtual-device edit-mode check. Here the
     * keyboard check comes last, after permission.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isDestroy) {
            CloudLogUtil.e(TAG, "event destroy");
            return false;
        }
        CloudLogUtil.i("CloudDeviceInfo", "dispatchTouchEvent: x:" + event.getX() + ";y:" + event.getY()
                + ";point:" +event.getPointerCount()+ ";source:" +event.getSource()+ "action:" +event.getActionMasked()
        +";type:" +event.getToolType(0));
        if (CyberPlayer.CLOUDSTATE != 2) {
            CloudLogUtil.i("CloudDeviceInfo", "流化处于未运行状态:" + CyberPlayer.CLOUDSTATE);
            return false;
        }
        if (mCloudData.isLittleWindowMode) {
            if (CyberConfig.DEBUG_MODE) {
                CloudLogUtil.i(TAG, "little window mode refuse transfer keyevent");
            }
            return false;
        }

        if (!mCloudData.hasOperatePermission) {
            CloudLogUtil.e(TAG, "don;t has operate permission");
            return false;
        }

        if (CloudVirtualDeviceManager.isEditMode) {
            return false;//编辑模式不让屏幕接收事件，留给虚拟按键view
        }

        // With the keyboard shown, a lift above its safe height hides the keyboard. The event is
        // never forwarded and false is returned in every case.
        if (mCloudData.cloudInputKeyBoard.isShow()) {
            CloudInputKeyBoard cloudInputKeyBoard = mCloudData.cloudInputKeyBoard;
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getY() < cloudInputKeyBoard.getSafeHeight()) {
                    cloudInputKeyBoard.hideByOther();
                }
            }
            return false;
        }

        //如果不是全屏不可见的地方限制触摸
        if (!mCloudData.isFullWindow && event.getPointerCount() <= 1 && (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_POINTER_DOWN)) {
            // This bounds check applies only outside full-window mode, and only to single-pointer
            // presses. For example, with surface_l = 100, a press at x = 50 is rejected. Moves and
            // lifts are not bounds-checked.
            if (event.getX() < mCloudData.surface_l || event.getX() > mCloudData.surface_r || event.getY() < mCloudData.surface_t || event.getY() > mCloudData.surface_b) {
                CloudLogUtil.e("CloudDeviceInfo", "触摸事件为屏幕外区域 x " + event.getX() + ";Y:" + event.getY());
                return false;
            }
        }

        boolean isTouchPoint = false;
        boolean isTouchReport = false;
        boolean isMouseEvent = false;
        boolean isAbsolute = false;
        boolean isExternalBtn = false;

        // Only pointer 0 is inspected, so a mixed-tool event is classified by its first pointer.
        boolean isMouseTool = event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE;
        // 按触摸模式与输入工具决定事件的转发方式
        switch (mCloudData.touchMode) {
            // Touch mode 0 sends raw multi-touch reports. When only a mouse is supported, no flag
            // is set and the event is returned unconsumed.
            case 0:
                if (!mCloudData.isOnlySupportMouse) {
                    isTouchReport = true;
                }
                break;
            // In mode 1 both flags are set. A mouse tool still takes the pointer path, because
            // isTouchPoint is tested first. A finger takes the emulated-mouse path with the
            // external-button flag.
            case 1:
                if (event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE) {
                    isTouchPoint = true;
                } else {
                    isExternalBtn = true;
                }
                isMouseEvent = true;
                break;
            // Mode 2 with mouse-only support uses the pointer path. A finger sets isAbsolute, so
            // its position is sent as absolute; a mouse tool does not set it. Without mouse-only
            // support, mode 2 sends touch reports.
            case 2:
                if (mCloudData.isOnlySupportMouse) {
                    isTouchPoint = true;
                    isAbsolute = event.getToolType(0) != MotionEvent.TOOL_TYPE_MOUSE;
                } else {
                    isTouchReport = true;
                }
                break;
            // Any other mode sends touch reports when touches are supported. Otherwise a mouse
            // tool uses the pointer path, a finger without the on-screen stick uses absolute
            // pointer mode, and a finger with the stick shown uses the emulated-mouse path.
            default:
                if (!mCloudData.isOnlySupportMouse) {
                    isTouchReport = true;
                } else if (event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE) {
                    isTouchPoint = true;
                } else if (!mCloudData.isShowStick) {
                    isTouchPoint = true;
                    isAbsolute = true;
                } else {
                    isMouseEvent = true;
                    isExternalBtn = true;
                }
                break;
        }

        if (!isMouseEvent && !isTouchReport && !isTouchPoint) {
            return false;
        }
        // Non-mouse tools are sent under the fixed id 0x1002, the same id the emulated-mouse path
        // uses. A mouse tool keeps its real device id and is registered first.
        if (isTouchPoint) {
            int id = event.getDeviceId();
            if (event.getToolType(0) != MotionEvent.TOOL_TYPE_MOUSE) {
                id = 0x1002;
            } else {
                checkDeviceId(event.getDeviceId());
            }
            // Pointers held by virtual buttons are skipped, and only the first other pointer is
            // forwarded. For an action the switch does not list, checkVirtual is set, and the next
            // eligible pointer returns true without sending anything.
            boolean checkVirtual = false;
            for (int i = 0; i < event.getPointerCount(); i++) {
                if (isInVirBtn(event.getPointerId(i))) {
                    continue;
                }
                if (checkVirtual) {
                    return true;
                }
                int x = CloudPlayerUtils.getRealTouchX(event.getX(i), event.getY(i));
                int y = CloudPlayerUtils.getRealTouchY(event.getY(i), event.getX(i));
                // A finger reports button state 0, which is turned into 1 so a touch acts as the
                // primary button. A mouse keeps its real state, for example 2 while the secondary
                // button is held.
                int buttonState = event.getButtonState() == 0 ? 1 : event.getButtonState();
                int touchId = event.getPointerId(i);
                // Mouse pointers are sent with touch id -1, and fingers keep their pointer id.
                touchId = isMouseTool ? -1 : touchId;
                CloudLogUtil.i("CloudDeviceInfo", "DispatchTouchEvent:id=" + id + "x=" + x + " y=" + y + " state=" + event.getAction()
                        + " buttonstate:" + buttonState);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // On the first press the cursor is moved to the position before the click,
                        // so the press lands there. Later moves only resend the held click.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            CloudNative.getExistInstance().cloudMouseMove(id, x, y, isAbsolute ? 1 : 0, isExternalBtn ? 1 : 0, touchId);
                        }
                        CloudNative.getExistInstance().cloudMouseClick(id, x, y, buttonState, 1, 0, isAbsolute ? 1 : 0, isExternalBtn ? 1 : 0, touchId);
                        return true;
                    case MotionEvent.ACTION_UP:
                        // A lift sends button 0 with state 0 at the last position.
                        CloudNative.getExistInstance().cloudMouseClick(id, x, y, 0, 0, 0, isAbsolute ? 1 : 0, isExternalBtn ? 1 : 0, touchId);
                        return true;
                }
                checkVirtual = true;
            }

        } else if (isTouchReport) {
            short size;
            // android api就这上传一个大致尺寸，范围0-1
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // down作为第一个有效点触发
                    int pointerCnt = event.getPointerCount();
                    byte downTouchId = (byte) event.getPointerId(0);
                    if (!isInVirBtn(downTouchId)) {
                        // The cast truncates the 0 to 1 size, so a size of 0.35 becomes 0 and only
                        // 1.0 becomes 1.
                        size = (short) event.getSize();
                        int x = CloudPlayerUtils.getRealTouchX(event.getX(), event.getY());
                        int y = CloudPlayerUtils.getRealTouchY(event.getY(), event.getX());
                        // Each report is 9 bytes: a 0 byte, the pointer count, the touch id, then
                        // size, x and y each as two bytes, high byte first. For example, x = 1000
                        // becomes 0x03, 0xE8.
                        byte[] data = {0x00, (byte) pointerCnt, downTouchId,
                                (byte) (size >> 8 & 0xFF), (byte) (size & 0xFF),
                                (byte) (x >> 8 & 0xFF), (byte) (x & 0xFF),
                                (byte) ((y >> 8) & 0xFF), (byte) (y & 0xFF)
                        };
                        mCloudData.phoneDevice.touchReport(pointerCnt, data);
                    }
                    break;
                // A new pointer or any move resends every pointer not held by a virtual button,
                // one packet each, all carrying the full pointer count.
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_MOVE:
                    byte pid;
                    for (int j = 0; j < event.getPointerCount(); j++) {
                        pid = (byte) event.getPointerId(j);
                        if (isInVirBtn(pid)) {
                            continue;
                        }
                        size = (short) event.getSize();
                        int x = CloudPlayerUtils.getRealTouchX(event.getX(j), event.getY(j));
                        int y = CloudPlayerUtils.getRealTouchY(event.getY(j), event.getX(j));
                        byte[] data = {0x00, (byte) event.getPointerCount(), pid,
                                (byte) (size >> 8 & 0xFF), (byte) (size & 0xFF),
                                (byte) (x >> 8 & 0xFF), (byte) (x & 0xFF),
                                (byte) ((y >> 8) & 0xFF), (byte) (y & 0xFF)
                        };
                        mCloudData.phoneDevice.touchReport(event.getPointerCount(), data);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!isInVirBtn(event.getPointerId(0))) {
                        pid = (byte) event.getPointerId(0);
                        size = (short) event.getSize();
                        int x = CloudPlayerUtils.getRealTouchX(event.getX(), event.getY());
                        int y = CloudPlayerUtils.getRealTouchY(event.getY(), event.getX());
                        // The last lift is reported with a count of 0 for the first pointer.
                        byte[] data = {0x00, (byte) 0, pid,
                                (byte) (size >> 8 & 0xFF), (byte) (size & 0xFF),
                                (byte) (x >> 8 & 0xFF), (byte) (x & 0xFF),
                                (byte) ((y >> 8) & 0xFF), (byte) (y & 0xFF)
                        };
                        mCloudData.phoneDevice.touchReport(0, data);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // A secondary lift re-reports only the pointers that stay down, with the
                    // reduced count. For example, with three fingers and id 1 lifted, ids 0 and 2
                    // are each sent with count 2.
                    int counts = event.getPointerCount() - 1;
                    int id = event.getPointerId(event.getActionIndex());
                    for (int j = 0; j < event.getPointerCount(); j++) {
                        pid = (byte) event.getPointerId(j);
                        if (pid == id) {
                            continue;
                        }
                        if (isInVirBtn(pid)) {
                            continue;
                        }
                        size = (short) event.getSize();
                        int x = CloudPlayerUtils.getRealTouchX(event.getX(j), event.getY(j));
                        int y = CloudPlayerUtils.getRealTouchY(event.getY(j), event.getX(j));
                        byte[] data = {0x00, (byte) counts, pid,
                                (byte) (size >> 8 & 0xFF), (byte) (size & 0xFF),
                                (byte) (x >> 8 & 0xFF), (byte) (x & 0xFF),
                                (byte) ((y >> 8) & 0xFF), (byte) (y & 0xFF)
                        };
                        mCloudData.phoneDevice.touchReport(counts, data);
                    }
                    break;
            }
        } else if (isMouseEvent) {
            // Emulated mouse: virtual-button pointers are skipped, and for a secondary press or
            // lift only the pointer at the action index is handled.
            for (int i = 0; i < event.getPointerCount(); i++) {
                if (isInVirBtn(event.getPointerId(i))) {
                    continue;
                }
                // A finger going down or up beside others acts for that finger alone.
                if ((event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP)
                        && i != event.getActionIndex()) {
                    continue;
                }
                int x = CloudPlayerUtils.getRealTouchX(event.getX(i), event.getY(i));
                int y = CloudPlayerUtils.getRealTouchY(event.getY(i), event.getX(i));
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                    // The press position is kept in fields so the lift, which arrives in a later
                    // call, can measure how far the pointer moved.
                    downX = event.getX(i);
                    downY = event.getY(i);
                }
                int touchId = event.getPointerId(i);
                int absolute = isAbsolute ? 1 : 0;
                int externalBtn = isExternalBtn ? 1 : 0;
                // When no virtual mouse button is selected, every action of the pointer, the lift
                // included, sends a cursor move to 0x1002.
                if (!CloudVirtualDeviceManager.isMouseLeftChecked && !CloudVirtualDeviceManager.isMouseRightChecked && !CloudVirtualDeviceManager.isMouseMidChecked) {
                    CloudLogUtil.i("CloudDeviceInfo", "鼠标移动事件:x=" + x + ";y=" + y);
                    CloudNative.getExistInstance().cloudMouseMove(0x1002, x, y, absolute, externalBtn, touchId);
                }
                // With the left button selected, a press or move sends a left click-down. On a
                // press the cursor moves first, and a move only repeats the held click at the new
                // position.
                if (CloudVirtualDeviceManager.isMouseLeftChecked && (event.getActionMasked() == MotionEvent.ACTION_DOWN
                        || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN || event.getActionMasked() == MotionEvent.ACTION_MOVE)) {
                    CloudLogUtil.i("CloudDeviceInfo", "鼠标左键按下");
                    if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
                        CloudNative.getExistInstance().cloudMouseMove(0x1002, x, y, absolute, externalBtn, touchId);
                    }
                    CloudNative.getExistInstance().cloudMouseClick(0x1002, x, y, 1, 1, 0, absolute, externalBtn, touchId);
                }
                if (CloudVirtualDeviceManager.isMouseRightChecked && (event.getActionMasked() == MotionEvent.ACTION_DOWN
                        || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN || event.getActionMasked() == MotionEvent.ACTION_MOVE)) {
                    CloudLogUtil.i("CloudDeviceInfo", "鼠标右键按下");
                    if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
                        CloudNative.getExistInstance().cloudMouseMove(0x1002, x, y, absolute, externalBtn, touchId);
                    }
                    CloudNative.getExistInstance().cloudMouseClick(0x1002, x, y, 2, 1, 0, absolute, externalBtn, touchId);
                }
                if (CloudVirtualDeviceManager.isMouseMidChecked && (event.getActionMasked() == MotionEvent.ACTION_DOWN
                        || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN || event.getActionMasked() == MotionEvent.ACTION_MOVE)) {
                    CloudLogUtil.i("CloudDeviceInfo", "鼠标中键按下");
                    if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
                        CloudNative.getExistInstance().cloudMouseMove(0x1002, x, y, absolute, externalBtn, touchId);
                    }
                    CloudNative.getExistInstance().cloudMouseClick(0x1002, x, y, 4, 1, 0, absolute, externalBtn, touchId);
                }
                // Press and move end here after the first handled pointer, and only a lift or
                // cancel continues to the release logic.
                if (event.getActionMasked() != MotionEvent.ACTION_UP && event.getActionMasked() != MotionEvent.ACTION_POINTER_UP
                        && event.getActionMasked() != MotionEvent.ACTION_CANCEL) {
                    return true;
                }
                // A lift within 10 pixels of the press on both axes counts as a tap, whatever
                // button is selected. A press at (200, 300) and a lift at (205, 308) send a left
                // click-down now and the release 16 ms later on the main looper, so the remote
                // side sees a complete click.
                if (Math.abs(event.getX(i) - downX) < 10 && Math.abs(event.getY(i) - downY) < 10) {
                    CloudLogUtil.d("CloudDeviceInfo", "未移动距离，发送鼠标左键按下");
                    CloudNative.getExistInstance().cloudMouseClick(0x1002, x, y, 1, 1, 0, absolute, externalBtn, touchId);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CloudLogUtil.i("CloudDeviceInfo", "手柄鼠标按键抬起");
                            CloudNative.getExistInstance().cloudMouseClick(0x1002, x, y, 0, 0, 0, absolute, externalBtn, touchId);
                        }
                    }, 16);
                    return true;
                }
                CloudLogUtil.i("CloudDeviceInfo", "手柄鼠标按键抬起");
                // A lift after a longer drag releases all buttons at once at the lift position.
                CloudNative.getExistInstance().cloudMouseClick(0x1002, x, y, 0, 0, 0, absolute, externalBtn, touchId);
                return true;
            }
        }
        return true;
    }

    /**
     * Forwards mouse hover, scroll and joystick motion. It returns false when gated or when the
     * source is neither a mouse action it handles nor a joystick. The keyboard check here returns
     * false without hiding the keyboard. forceTransfer skips the motion-to-touch mapping.
     */
    public boolean dispatchGenericMotionEvent(MotionEvent event, boolean forceTransfer) {
        if (isDestroy) {
            CloudLogUtil.e(TAG, "event destroy");
            return false;
        }
        if (CyberPlayer.CLOUDSTATE != 2) {
            CloudLogUtil.i("CloudDeviceInfo", "未在流化中 Cyber_dispatchGenericMotionEvent");
            return false;
        }

        if (mCloudData.cloudInputKeyBoard.isShow()) {
            return false;
        }

        if (!mCloudData.hasOperatePermission) {
            return false;
        }

        if (mCloudData.isLittleWindowMode) {
            if (CyberConfig.DEBUG_MODE) {
                CloudLogUtil.i(TAG, "little window mode refuse transfer GenericMotionEvent");
            }
            return false;
        }

        if (CyberConfig.isBuildKeyMap && !forceTransfer && Key2TouchService.getInstance().motion2Touch(event)) {
            return true;
        }

        // The device is registered before any forwarding, as in the other dispatch paths.
        checkDeviceId(event.getDeviceId());
        //鼠标事件
        if ((event.getSource() & InputDevice.SOURCE_MOUSE) != 0) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_HOVER_MOVE:
                    // While the mouse BACK key is held, each hover move resends a right-button
                    // press at the new position. The drag ends when the key path sends the
                    // release.
                    if (mCloudData.isDownRightMouse) {
                        mCloudNative.cloudMouseClick(event.getDeviceId(), CloudPlayerUtils.getRealTouchX(event.getX(), event.getY()), CloudPlayerUtils.getRealTouchY(event.getY(), event.getX()), 2, 1, -1);    //发送鼠标右键按下
                    } else {
                        mCloudNative.cloudMouseMove(event.getDeviceId(), CloudPlayerUtils.getRealTouchX(event.getX(), event.getY()), CloudPlayerUtils.getRealTouchY(event.getY(), event.getX()), -1);
                    }
                    return true;
                case MotionEvent.ACTION_SCROLL:
                    CloudLogUtil.i("CloudDeviceInfo", "DispatchGenericMotionEvent:" + "ACTION_SCROLL=" + event.getAxisValue(MotionEvent.AXIS_VSCROLL));
                    // Only the vertical scroll axis is forwarded, converted by
                    // KeyConvert.mouseWheel. Other mouse actions fall through to the joystick
                    // source test.
                    mCloudNative.cloudMouseWheel(event.getDeviceId(), KeyConvert.mouseWheel((event.getAxisValue(MotionEvent.AXIS_VSCROLL))));
                    return true;
            }
        }
        //手柄事件
        if ((event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) {
            JoyMapping.getInstance().mapping(event);
            return true;
        }
        return false;
    }

    /**
     * Registers a device id with the native side through onHotPlugAdd, but only in CLOUDSTATE 2 or
     * 3, with operate permission, and when the connect-device map exists and lacks the id. A
     * joystick first causes the virtual device to be removed when AUTO_DIS_VBSTICK is on. Ids
     * already present in the map return early, so repeated calls for a known device do nothing.
     */
    public void checkDeviceId(int deviceId) {
        if (CyberPlayer.CLOUDSTATE == 2 || CyberPlayer.CLOUDSTATE == 3) {
            if (!mCloudData.hasOperatePermission) {
                return;
            }
            if (mCloudNative != null) {
                Map<Integer, DeviceBean> map = mCloudPlayer.Cyber_getConnectDeviceMap();
                if (map != null) {
                    if (map.get(deviceId) != null) {
                        return;
                    }
                    //手柄直接连接，更新系统内回环设备
                    if (DevicesUtils.isJoyStickDevice(InputDevice.getDevice(deviceId)) && CyberConfig.AUTO_DIS_VBSTICK) {
                        mCloudPlayer.Cyber_removeVirDevice();
                    }
                    mCloudNative.onHotPlugAdd(deviceId, null);
                }
            }
        }
    }

    /**
     * Returns true when the virtual device manager reports the pointer as pressed on one of its
     * controls, so that pointer is left out of all forwarding.
     */
    private boolean isInVirBtn(int pointId) {
        try {
            if (CloudVirtualDeviceManager.get().isDownTouchID(pointId)) {
                if (CyberConfig.DEBUG_MODE) {
                    CloudLogUtil.e("CloudDeviceInfo", "this index is  rocker index or down in stick rect " + pointId);
                }
                return true;
            }
        } catch (NullPointerException e) {
            // A NullPointerException counts as a virtual-button pointer, so the pointer is dropped
            // rather than forwarded.
            e.printStackTrace();
            return true;
        }
        return false;
    }

    /**
     * Press position of the last pointer that went down in the emulated-mouse path, used for the
     * 10-pixel tap test when it lifts.
     */
    private float downX;
    private float downY;


    /**
     * Only flips isDestroy. It does not touch the native object or the data holder.
     */
    public void release() {
        isDestroy = true;
    }


    /**
     * True for the five D-pad codes, center and the four directions. Keyboard keys with these
     * codes are sent through onRCToCloud.
     */
    private boolean isRemoteKey(int code) {
        switch (code) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return true;
        }
        return false;
    }

}
