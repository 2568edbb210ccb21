/*
 * Turns Android touch and mouse events into input for the cloud stream, scaled into a 0–4096
 * coordinate space over the video area. dispatchTouchEvent returns false without sending anything
 * when the stream state is not 2, when the stick editor is open, when a down lands below the shown
 * soft keyboard's safe height, or when a windowed single-pointer down falls outside the surface
 * bounds. Otherwise it takes one of two paths. Plain touches become 9-byte packets sent per
 * pointer through the phone device. Real mice, touch-to-mouse mode and the virtual stick overlay
 * become native mouse move and click calls. getRealTouchX and getRealTouchY do the scaling from
 * the shared CyberPlayerData, rotating through changeCoordinate when direction is 2 and the stream
 * is not vertical.
 */
package com.cloud.cyber;

import android.graphics.Point;
import android.view.MotionEvent;

import com.cloud.cyber.device.MixMouseDevice;
import com.cloud.cyber.jni.CyberNative;
import com.cloud.cyber.utils.CyberLogUtil;
import com.caltetix.CyberConfig;
import com.caltetix.keyboard.CyberInputKeyBoard;
import com.caltetix.remote.CyberVirtualStickManager;

import unnamed.ExceptionReporter;

/**
 * @brief 触摸事件的坐标转换与派发
 */
public class CyberPlayerEvent {
    /**
     * Tag for part of the logging; most logs here use the fixed tag "CyberDeviceInfo" instead.
     */
    private String TAG = "CyberSDK";
    /**
     * Shared player state read on every call (surface bounds, device size, window mode, direction,
     * keyboard, stick, phone device); isFirstVirtualMouse is also written here.
     */
    private CyberPlayerData mCyberPlayerData;
    /**
     * Upper end of the scaled range: a point at the far edge of the area maps to 4096 (0x1000),
     * which still fits the two bytes each axis gets in a touch packet.
     */
    private final int transfer_coordinate = 4096;     // 传递坐标值范围（0-4096）

    //构造函数
    public CyberPlayerEvent(CyberPlayerData data) {
        CyberLogUtil.i(TAG, "CyberPlayerEvent 初始化");
        mCyberPlayerData = data;
    }

    //坐标转变
    private Point changeCoordinate(int x, int y) {
        // Rotates a screen point a quarter turn: the new x is the old y, and the new y is the old
        // x mirrored against device_width; e.g. with device_width 1080, (100, 500) becomes (500,
        // 980).
        Point point = new Point();
        point.x = y;
        point.y = mCyberPlayerData.device_width - x;
        return point;
    }

    //触摸事件派发
    public boolean dispatchTouchEvent(MotionEvent event) {
        CyberLogUtil.i("CyberDeviceInfo",
                "dispatchTouchEvent: x:" + event.getX() + ";y:" + event.getY()
                        + ";point:" + event.getPointerCount() + ";source:" + event.getSource()
                        + "action:" + event.getActionMasked()
                        + ";type:" + event.getToolType(0));

        // 流化未处于运行状态，丢弃事件
        if (CyberPlayer.CLOUDSTATE != 2) {
            CyberLogUtil.i("CyberDeviceInfo", "流化处于未运行状态:" + CyberPlayer.CLOUDSTATE);
            return false;
        }

        // 编辑界面
        if (CyberVirtualStickManager.isEditMode) {
            // While the stick layout is being edited, the touch is left unconsumed and nothing
            // reaches the stream.
            return false;
        }

        // 点击输入框外，隐藏软键盘
        if (event.getAction() == MotionEvent.ACTION_DOWN && mCyberPlayerData.cyberInputKeyBoard.isShow()) {
            final CyberInputKeyBoard keyBoard = mCyberPlayerData.cyberInputKeyBoard;
            // A down below the keyboard's safe height is left to the keyboard, which stays open; a
            // down above it hides the keyboard and then goes on to be injected as usual.
            if (event.getY() > keyBoard.getSafeHeight()) {
                return false;
            }
            keyBoard.hide();
        }

        // 非全屏状态点击屏幕外区域，认为点击无效
        if (!mCyberPlayerData.isFullWindow &&
                (event.getPointerCount() <= 1 &&
                        (event.getAction() == MotionEvent.ACTION_DOWN ||
                                event.getAction() == MotionEvent.ACTION_POINTER_DOWN)) &&
                (event.getRawX() < mCyberPlayerData.surface_l ||
                        event.getRawX() > mCyberPlayerData.surface_r ||
                        event.getRawY() < mCyberPlayerData.surface_t ||
                        event.getRawY() > mCyberPlayerData.surface_b)) {
            // Only a single-pointer down is checked, in raw screen coordinates; later moves or
            // extra pointers that leave the surface are still sent, with negative scaled values
            // clamped to 0.
            CyberLogUtil.e("CyberDeviceInfo",
                    "触摸事件为屏幕外区域 x " + event.getRawX() + ";Y:" + event.getRawY());
            return false;
        }
        // A mouse is handled as a plugged mouse device keyed by its own device id, never as
        // touch.
        boolean isPlugDevice = event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE;
        //隐藏虚拟手柄模式时，注入触屏事件
        if ((!isPlugDevice && !mCyberPlayerData.isShowStick && !CyberConfig.TOUCH2MOUSE)) {
            // Every packet is 9 bytes: state 0, pointer count, pointer id, then major, x and y as
            // big-endian 16-bit values; e.g. x 2048 becomes 0x08, 0x00.
            byte[] tp;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    // A first down reports only pointer index 0, together with the current pointer
                    // count.
                    int touch_num = event.getPointerCount();
                    int index = 0;
                    byte id = (byte) event.getPointerId(index);
                    // getSize() is a float for the primary pointer; the int cast drops its
                    // fraction before it is split into two bytes.
                    short major = (short) (int) event.getSize();
                    // Like the other cases, the first down uses view coordinates.
                    // getRealTouchX/Y subtract the surface offset themselves.
                    int real_x = getRealTouchX(event.getX(), event.getY());
                    int real_y = getRealTouchY(event.getY(), event.getX());
                    tp = new byte[]{
                            0,// state
                            (byte) touch_num,
                            id,
                            (byte) ((major >> 8) & 0xFF),
                            (byte) (major & 0xFF),
                            (byte) ((real_x & 0x0000FF00) >> 8),
                            (byte) ((real_x & 0x000000FF)),
                            (byte) ((real_y >> 8) & 0xFF),
                            (byte) ((real_y) & 0xFF)
                    };
                    mCyberPlayerData.phoneDevice.touchReport(touch_num, tp);
                    if (CyberConfig.DEBUG_MODE) {
                        CyberLogUtil.i("CyberDeviceInfo", event.getActionMasked() + ":  RealX :" + real_x + ";RealY=" + real_y);
                    }
                }
                break;
                case MotionEvent.ACTION_UP: {
                    // When the last pointer lifts, the count sent is 0, and the packet carries
                    // that pointer's id and final position.
                    int touch_num = 0;
                    byte id = (byte) event.getPointerId(touch_num);
                    short major = (short) (int) event.getSize();
                    int real_x = getRealTouchX(event.getX(), event.getY());
                    int real_y = getRealTouchY(event.getY(), event.getX());
                    tp = new byte[]{
                            0,// state
                            (byte) touch_num,
                            id,
                            (byte) ((major >> 8) & 0xFF),
                            (byte) (major & 0xFF),
                            (byte) ((real_x >> 8) & 0xFF),
                            (byte) real_x,
                            (byte) ((real_y >> 8) & 0xFF),
                            (byte) real_y
                    };
                    mCyberPlayerData.phoneDevice.touchReport(touch_num, tp);
                    if (CyberConfig.DEBUG_MODE) {
                        CyberLogUtil.i(TAG, event.getActionMasked() + ":  RealX :" + real_x + ";RealY=" + real_y);
                    }
                }
                break;
                case MotionEvent.ACTION_POINTER_UP: {
                    // The count excludes the lifting pointer, and only the pointers still down are
                    // reported; the lifting pointer itself gets no packet here.
                    int touch_num = event.getPointerCount() - 1;
                    // 当前抬起点id
                    int up_pointid = event.getPointerId(event.getActionIndex());
                    //循环当前所有点，除抬起点id外均为down状态
                    for (int i = 0; i < event.getPointerCount(); i++) {
                        byte pointid = (byte) event.getPointerId(i);
                        if (pointid == up_pointid) {
                            continue;
                        }

                        // As in the other cases, the size comes from the primary pointer, not from
                        // pointer i.
                        short touchCircler = (short) event.getSize();
                        int realX = getRealTouchX(event.getX(i), event.getY(i));
                        int realY = getRealTouchY(event.getY(i), event.getX(i));

                        tp = new byte[]{
                                0,// state
                                (byte) touch_num,
                                pointid,
                                (byte) ((touchCircler >> 8) & 0xFF),
                                (byte) (touchCircler & 0xFF),
                                (byte) ((realX >> 8) & 0xFF),
                                (byte) (realX),
                                (byte) ((realY >> 8) & 0xFF),
                                (byte) (realY)
                        };
                        mCyberPlayerData.phoneDevice.touchReport(touch_num, tp);
                        if (CyberConfig.DEBUG_MODE) {
                            CyberLogUtil.i(TAG, event.getActionMasked() + ":  RealX :" + realX + ";RealY=" + realY);
                        }
                    }
                }
                break;

                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_POINTER_DOWN: {
                    // MOVE and POINTER_DOWN both resend every active pointer with the full count,
                    // so a new pointer is reported alongside the existing ones.
                    int touch_num = event.getPointerCount();
                    for (int i = 0; i < touch_num; i++) {
                        byte id = (byte) event.getPointerId(i);
                        short major = (short) (int) event.getSize();
                        int real_x = getRealTouchX(event.getX(i), event.getY(i));
                        int real_y = getRealTouchY(event.getY(i), event.getX(i));
                        tp = new byte[]{
                                0,// state
                                (byte) touch_num,
                                id,
                                (byte) ((major >> 8) & 0xFF),
                                (byte) (major & 0xFF),
                                (byte) ((real_x >> 8) & 0xFF),
                                (byte) (real_x & 0xFF),
                                (byte) ((real_y >> 8) & 0xFF),
                                (byte) (real_y & 0xFF)
                        };
                        mCyberPlayerData.phoneDevice.touchReport(touch_num, tp);
                        if (CyberConfig.DEBUG_MODE) {
                            CyberLogUtil.i(TAG, event.getActionMasked() + ":  RealX :" + real_x + ";RealY=" + real_y);
                        }
                    }
                }
                break;
            }
        } else {//其余为虚拟手柄，插入鼠标或者手柄事件
            int id = 0x1002;
            // Defaults to the first button, so a touch with no button state presses button 1.
            int mouseButton = 1;
            if (!isPlugDevice) {
                // The shared mouse id 0x1002 is registered once via hot-plug, on the first
                // non-mouse touch in this mode.
                if (mCyberPlayerData.isFirstVirtualMouse) {
                    mCyberPlayerData.isFirstVirtualMouse = false;
                    //不处理为虚拟手柄模式，只处理为触屏转映射模式
                    CyberLogUtil.i("CyberDeviceInfo", "touch2mouse Connect :" + event.getDeviceId());
                    CyberNative.getExistInstance().onHotPlugAdd(id, new MixMouseDevice());
                }
            }

            // Without the overlay this branch serves a real mouse or touch-to-mouse mode, and only
            // the primary pointer's position is used.
            if (!mCyberPlayerData.isShowStick) {
                if (isPlugDevice) {
                    CyberPlayer.getInstances(null).checkDeviceId(event.getDeviceId());
                    id = event.getDeviceId();
                }
                int x = getRealTouchX(event.getX(), event.getY());
                int y = getRealTouchY(event.getY(), event.getX());
                // A real mouse's button state (e.g. 2 for the secondary button) replaces the
                // default; touches report 0 and keep 1.
                if (event.getButtonState() != 0) {
                    mouseButton = event.getButtonState();
                }
                CyberLogUtil.i("CyberDeviceInfo", "DispatchTouchEvent:id=" + id + "x=" + x + " y=" + y
                        + " state=" + event.getAction() + " buttonstate:" + mouseButton);
                // getAction() is compared unmasked, so pointer-down and pointer-up actions of
                // extra fingers match no case and send nothing.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE: {
                        // Down and move both send a press with flag 1, so a drag keeps the button
                        // held while the position updates.
                        CyberNative.getExistInstance().cloudMouseClick(id, x, y, mouseButton, 1);
                    }
                    break;
                    case MotionEvent.ACTION_UP: {
                        // On up, button values 1, 2 and 4 each get flag 0, so the held button is
                        // released whatever the event's button state was.
                        CyberNative.getExistInstance().cloudMouseClick(id, x, y, 1, 0);
                        CyberNative.getExistInstance().cloudMouseClick(id, x, y, 2, 0);
                        CyberNative.getExistInstance().cloudMouseClick(id, x, y, 4, 0);
                    }
                    break;
                }
            } else {
                // With the overlay shown but the virtual mouse off, the event is still reported as
                // consumed while nothing is sent.
                if (!CyberConfig.VIRTUAL_MOUSE_ABLE) {
                    return true;
                }
                for (int i = 0; i < event.getPointerCount(); i++) {
                    try {
                        CyberVirtualStickManager manager = CyberVirtualStickManager.get();
                        float cx = event.getX(i), cy = event.getY(i);
                        // Pointers the stick manager already tracks, or a new down inside the
                        // stick's rectangle, belong to the stick and are skipped, so one finger
                        // can steer the stick while another drives the mouse.
                        if (manager.isDownTouchID(event.getPointerId(i)) ||
                                ((event.getActionMasked() == MotionEvent.ACTION_DOWN ||
                                        event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) &&
                                        mCyberPlayerData.cusStick.isInStickRect(cx, cy))) {
                            if (CyberConfig.DEBUG_MODE) {
                                CyberLogUtil.e("CyberDeviceInfo", "this index is  rocker " +
                                        "index or down in stick rect");
                            }
                            continue;
                        }
                    } catch (NullPointerException e) {
                        // A null manager or cusStick ends here; the exception is reported and only
                        // this pointer is skipped.
                        ExceptionReporter.report(e);
                        continue;
                    }

                    int real_x = getRealTouchX(event.getX(i), event.getY(i));
                    int real_y = getRealTouchY(event.getY(i), event.getX(i));

                    // With neither toggle on, each remaining pointer only moves the cursor; with a
                    // toggle on, the press calls below carry the position instead.
                    if (!CyberVirtualStickManager.isMouseLeftChecked && !CyberVirtualStickManager.isMouseRightChecked) {
                        CyberLogUtil.i("CyberDeviceInfo", "鼠标移动事件:x=" + real_x + ";y=" + real_y);
                        CyberNative.getExistInstance().cloudMouseMove(0x1002, real_x, real_y);
                    }

                    // Both toggles can be on at once, in which case one event presses buttons 1
                    // and 2 at the same point.
                    if (CyberVirtualStickManager.isMouseLeftChecked && (event.getActionMasked() == MotionEvent.ACTION_DOWN
                            || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN ||
                            event.getActionMasked() == MotionEvent.ACTION_MOVE)) {
                        CyberLogUtil.i("CyberDeviceInfo", "鼠标左键按下");
                        CyberNative.getExistInstance().cloudMouseClick(0x1002, real_x,
                                real_y, 1, 1);
                    }

                    if (CyberVirtualStickManager.isMouseRightChecked && (event.getActionMasked() == MotionEvent.ACTION_DOWN
                            || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN ||
                            event.getActionMasked() == MotionEvent.ACTION_MOVE)) {
                        CyberLogUtil.i("CyberDeviceInfo", "鼠标右键按下");
                        CyberNative.getExistInstance().cloudMouseClick(0x1002, real_x, real_y,
                                2, 1);
                    }

                    // Releases all three buttons: on UP or CANCEL at each non-stick pointer's
                    // position, on POINTER_UP only at the pointer that lifted.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP
                            || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && i == event.getActionIndex()
                            || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        CyberLogUtil.i("CyberDeviceInfo", "手柄鼠标按键抬起");
                        CyberNative.getExistInstance().cloudMouseClick(0x1002, real_x, real_y, 1, 0);
                        CyberNative.getExistInstance().cloudMouseClick(0x1002,
                                real_x, real_y, 2, 0);
                        CyberNative.getExistInstance().cloudMouseClick(
                                0x1002, real_x, real_y, 4, 0);
                    }
                }
            }
        }
        // Any event reaching this point counts as consumed, even a touch action that matched no
        // case.
        return true;
    }

    /**
     * Maps a view x into 0–4096 across the video area, which is the whole device in full-window
     * mode and the surface rectangle otherwise; the surface offset is subtracted in both modes.
     * Windowed example: surface_l 100, surface_r 1100, x 600 gives (600-100)*4096/1000 = 2048.
     * Results below 0 become 0; there is no upper cap.
     */
    public int getRealTouchX(float x, float y) {
        int w_h = 0;
        int w_w = 0;
        if (mCyberPlayerData.isFullWindow) {
            w_h = mCyberPlayerData.device_height;
            w_w = mCyberPlayerData.device_width;
        } else {
            w_h = mCyberPlayerData.surface_b - mCyberPlayerData.surface_t;
            w_w = mCyberPlayerData.surface_r - mCyberPlayerData.surface_l;
        }
        // A zero width or height means the area is not known yet; returning 0 avoids dividing by
        // it.
        if (w_h == 0 || w_w == 0) {
            CyberLogUtil.e("CyberDeviceInfo", "未获取到视频区域宽高");
            return 0;
        }

        int real_coordinate = 0;
        // Rotated case: the stream x comes from the screen y, since changeCoordinate puts y into
        // point.x, scaled against the height; e.g. surface_t 0, height 1080, y 540 gives 2048.
        if (mCyberPlayerData.direction == 2 && !CyberConfig.IS_VERTICAL_STREAM) {
            Point point = changeCoordinate((int) x, (int) y);
            real_coordinate = (point.x - mCyberPlayerData.surface_t) * transfer_coordinate / w_h;
        } else {
            real_coordinate= (int) ((x - mCyberPlayerData.surface_l) * transfer_coordinate / w_w);
        }
        if(real_coordinate<0){
            real_coordinate=0;
        }
        return real_coordinate;
    }

    /**
     * Callers pass the event's y first, so parameter x holds the screen y and parameter y the
     * screen x. The plain case scales (screenY - surface_t) by the height; e.g. surface_t 0,
     * height 2000, screenY 500 gives 1024. Negative results become 0.
     */
    public int getRealTouchY(float x, float y) {

        int w_h = 0;
        int w_w = 0;
        if (mCyberPlayerData.isFullWindow) {
            w_h = mCyberPlayerData.device_height;
            w_w = mCyberPlayerData.device_width;
        } else {
            w_h = mCyberPlayerData.surface_b - mCyberPlayerData.surface_t;
            w_w = mCyberPlayerData.surface_r - mCyberPlayerData.surface_l;
        }
        if (w_h == 0 || w_w == 0) {
            CyberLogUtil.e("CyberDeviceInfo", "未获取到视频区域宽高");
            return 0;
        }
        int real_coordinate = 0;
        if (mCyberPlayerData.direction == 2 && !CyberConfig.IS_VERTICAL_STREAM) {
            // The arguments are swapped back so changeCoordinate gets the screen x first; point.y
            // is device_width - screenX, so the stream y runs against the screen x. E.g.
            // device_width 2400, surface_l 0, width 2400, screenX 600 gives (2400-600)*4096/2400 =
            // 3072.
            Point point = changeCoordinate((int) y, (int) x);
            real_coordinate = (point.y - mCyberPlayerData.surface_l) * transfer_coordinate / w_w;
        } else {
            real_coordinate = (int) ((x - mCyberPlayerData.surface_t) * transfer_coordinate / w_h);
        }
        if(real_coordinate<0){
            real_coordinate=0;
        }
        return real_coordinate;
    }
}
