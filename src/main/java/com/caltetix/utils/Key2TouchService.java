/*
 * Bridges gamepad and remote-control input to a key-mapping service and sends what that service
 * produces to the cloud player. A single shared instance holds the state. attach starts the
 * mapping with the stored package, uid and nowMode. The service's status callback then sets
 * isAttach, and only after that do key2Touch, motion2Touch, restart, detach and mode or layout
 * changes take effect. Key events are adjusted before they reach KeyMapManager, and mapped touch
 * and gamepad events come back through the callback to CyberPlayer. Modes as applied by updateMode
 * are 0 neither view, 1 layout only, 2 mouse only, 3 both.
 */
package com.caltetix.utils;

import android.app.Activity;
import android.os.RemoteException;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cloud.cyber.CyberPlayer;
import com.cloud.cyber.utils.CloudLogUtil;
import com.caltetix.CyberConfig;
import com.caltetix.callback.Stick2TouchModeCallBack;
import com.dawnwin.m.game.keymap.km.IDeviceInputMappedCallback;
import com.dawnwin.m.game.keymap.km.KeyMapManager;
import com.dawnwin.m.game.keymap.km.bean.RockerInput;
import com.dawnwin.m.game.keymap.km.common.RemoteControlDirection;
import com.dawnwin.m.game.keymap.km.view.FloatingKeyMapView;

//手柄转触屏
public class Key2TouchService {
    /**
     * Created eagerly; every caller shares its attach state, mode and mouse speed.
     */
    private static Key2TouchService mService = new Key2TouchService();
    private String last_uid;
    private String last_package;
    private boolean isAttach;
    /**
     * Last speed passed to setMouseSpeed, reapplied when a D-pad key is released; it stays 0 until
     * that method is called.
     */
    private float mSpeed = 0f;

    private int nowMode = 3;//当前键鼠和触摸同时存在

    /**
     * Kept even while not attached so onServiceStatus can apply it once the service reports it has
     * started.
     */
    private int ui_mode = 0;
    //键鼠模式回调
    private Stick2TouchModeCallBack mModeCallBack;

    private Key2TouchService() {
    }

    public void setModeCallBack(Stick2TouchModeCallBack mModeCallBack) {
        this.mModeCallBack = mModeCallBack;
    }

    public static Key2TouchService getInstance() {
        return mService;
    }

    /**
     * Handed to startKeyMap by attach and restart; setDeviceCallBack can replace it, which affects
     * only later starts.
     */
    private IDeviceInputMappedCallback deviceInputMappedCallback = new IDeviceInputMappedCallback.Stub() {

        @Override
        public void onServiceStatus(int i) throws RemoteException {
            // Only status 1 marks the service attached; other values are ignored, so isAttach
            // stays false and key2Touch and motion2Touch keep returning false.
            if (i == 1) {
                isAttach=true;
                setLayoutUI(ui_mode);
                CloudLogUtil.i("CloudSDK","KeyMap服务启动成功");
            }
        }

        /**
         * 手柄输入转发到云端
         */
        @Override
        public void onGamePadInputEvent(InputEvent inputEvent) throws RemoteException {
            CloudLogUtil.i("CloudSDK", "onGamePadInputEvent()");
            // With no player instance the event is dropped; InputEvent types other than KeyEvent
            // and MotionEvent are dropped as well.
            if (CyberPlayer.getInstances(null) != null) {
                if (inputEvent instanceof KeyEvent) {
                    KeyEvent event = (KeyEvent) inputEvent;
                    CyberPlayer.getInstances(null).Cyber_realKeyEvent(event, true);
                } else if (inputEvent instanceof MotionEvent) {
                    MotionEvent event = (MotionEvent) inputEvent;
                    CyberPlayer.getInstances(null).Cyber_realGenericMotionEvent(event, true);
                }
            }
        }

        /**
         * 触摸点击推流
         */
        @Override
        public void onMotionEventMapped(MotionEvent motionEvent) throws RemoteException {
            CloudLogUtil.i("CloudSDK", "onMotionEventMapped");
            if (CyberPlayer.getInstances(null) != null) {
                CyberPlayer.getInstances(null).Cyber_sendTouchEvent(motionEvent);
            }
        }

        @Override
        public void onVirtualGamePadInput(RockerInput rockerInput) throws RemoteException {
            CloudLogUtil.i("CloudSDK", "onVirtualGamePadInput");
        }

        @Override
        public void onVirtualGamePadConnectStatus(String s, int i) throws RemoteException {
            CloudLogUtil.i("CloudSDK", "onVirtualGamePadConnectStatus");
        }

        @Override
        public void onDisplayModeChanged(int i) throws RemoteException {
            CloudLogUtil.i("CloudSDK", "onDisplayModeChanged()" + i);
            // The reported mode is passed to the registered callback unchanged; without one it is
            // only logged.
            if (mModeCallBack != null) {
                mModeCallBack.onModeChange(i);
            }
        }
    };

    private boolean isShowLayout() {
        return FloatingKeyMapView.get().isShowFloatView();
    }

    private boolean isShowMouse() {
        return FloatingKeyMapView.get().isMouseShow();
    }

    /**
     * Does nothing when the key map is not built in. Package and uid are stored so restart can
     * start again with the same values; isAttach is not set here but by onServiceStatus.
     */
    public void attach(Activity activity, String last_package, String last_uid) {
        if (!CyberConfig.isBuildKeyMap)
            return;
        CloudLogUtil.i("CloudSDK", "包名:" + last_package + ";uid:" + last_uid);
        this.last_package = last_package;
        this.last_uid = last_uid;
        KeyMapManager.get().startKeyMap(activity, deviceInputMappedCallback, this.last_uid, this.last_package, true,nowMode, CyberConfig.STICK2TOUCH_VIEWPATH);
        CloudLogUtil.i("CloudSDK", "绑定布局对应包名:" + last_package);
    }

    public void detach(Activity activity) {
        if (!CyberConfig.isBuildKeyMap)
            return;
        CloudLogUtil.i("CloudSDK", "Key2Touch detach");
        // The guard keeps the floating view from being detached twice when detach is called
        // repeatedly.
        if (isAttach) {
            isAttach = false;
            FloatingKeyMapView.get().detach(activity);
        }
    }


    /**
     * Returns -1 until the service has reported it started, otherwise the display mode read from
     * KeyMapManager.
     */
    public int getNowMode() {
        if (!isAttach) {
            CloudLogUtil.i("CloudSDK", "手柄转触屏布局未加载");
            return -1;
        }
        int model = KeyMapManager.get().getCurrentDisplayMode();
        CloudLogUtil.i("CloudSDK", "当前手柄转触屏模式:" + model);
        return model;
    }

    /**
     * Returns true when the event was handed to the key map, false when the feature is off or not
     * attached so the caller can handle the event itself.
     */
    public boolean key2Touch(KeyEvent keyEvent) {
        if (CyberConfig.isBuildKeyMap && isAttach) {
            //KeyEvent转KeyEvent 1 2pc 3pc+触摸
            if (isShowMouse()) {
                // KEYCODE_DPAD_UP through KEYCODE_DPAD_RIGHT are consecutive codes (19 to 22), so
                // this range covers exactly the four directions.
                if (keyEvent.getKeyCode() >= KeyEvent.KEYCODE_DPAD_UP && keyEvent.getKeyCode() <= KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // Only the first down event sets the temporary speed of -0.9 and sends a
                    // direction; auto-repeat downs send nothing here, and the matching key-up
                    // sends NONE.
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0) {//按下移动鼠标
                        KeyMapManager.get().setMouseSpeed(-0.9f);
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                            KeyMapManager.get().sendRemoteControlEvent(RemoteControlDirection.UP);//上
                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            KeyMapManager.get().sendRemoteControlEvent(RemoteControlDirection.DOWN);//下
                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            KeyMapManager.get().sendRemoteControlEvent(RemoteControlDirection.LEFT);//左
                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            KeyMapManager.get().sendRemoteControlEvent(RemoteControlDirection.RIGHT);//右
                        }
                    } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {//松开停止移动
                        // Reapplies the last speed set through setMouseSpeed, undoing the -0.9
                        // used while the key was held.
                        setMouseSpeed(mSpeed);//恢复速度
                        KeyMapManager.get().sendRemoteControlEvent(RemoteControlDirection.NONE);//将鼠标停止在当前位置
                    }
                    CloudLogUtil.i("CloudSDK", "遥控移动鼠标");

                }
            }
            CloudLogUtil.i("CloudSDK", "translate code:" + keyEvent.getKeyCode() + ":repeat:" + keyEvent.getRepeatCount());
            // Fires once per long press, when the repeat count is exactly 10. It toggles only the
            // mouse and keeps the layout state: both shown (3) goes to 1, layout only (1) goes
            // back to 3, mouse only (2) goes to 0, and neither (0) goes back to 2.
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 10) {//长按返回键切换布局模式
                if (isShowMouse()) {
                    if (isShowLayout()) {
                        updateMode(1);
                    } else {
                        updateMode(0);
                    }
                } else {
                    if (isShowLayout()) {
                        updateMode(3);
                    } else {
                        updateMode(2);
                    }
                }
            }
            //确认键映射为A键
            KeyEvent mappedEvent = keyEvent;
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // The copy keeps the times, action and repeat count and changes only the code, so
                // a held Enter still gives down, repeat and up events for button A.
                mappedEvent = new KeyEvent(keyEvent.getDownTime(), keyEvent.getEventTime(), keyEvent.getAction(), KeyEvent.KEYCODE_BUTTON_A, keyEvent.getRepeatCount());
            }
            // Every event that gets this far is translated, including D-pad keys already used to
            // move the mouse and the Back presses that switched mode.
            KeyMapManager.get().translateKeyEvent(mappedEvent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the same gating as key2Touch; the motion event is passed on unchanged.
     */
    public boolean motion2Touch(MotionEvent motionEvent) {
        if (CyberConfig.isBuildKeyMap && isAttach) {
            //MotionEvent转KeyEvent 3pc+触摸
            KeyMapManager.get().translateMotionEvent(motionEvent);
            return true;
        } else {
            return false;
        }
    }


    /**
     * Restarts only a session that is already attached, reusing the package and uid from attach
     * and the current nowMode, so a mode chosen through updateMode survives the restart.
     */
    public void restart(Activity activity) {
        if (!CyberConfig.isBuildKeyMap)
            return;
        if (!isAttach)
            return;
        CloudLogUtil.i("CloudSDK", "从新启动手柄转触屏");
        KeyMapManager.get().startKeyMap(activity, deviceInputMappedCallback, last_uid, last_package, true,nowMode, CyberConfig.STICK2TOUCH_VIEWPATH);
    }

    /**
     * Null is ignored, so the current callback stays in place.
     */
    public void setDeviceCallBack(IDeviceInputMappedCallback callBack) {
        if (callBack != null) {
            CloudLogUtil.i("CloudSDK", " Key2Touch 变更回调类");
            deviceInputMappedCallback = callBack;
        }
    }


    /**
     * Mode 0 passes false to setMiUI and any other value passes true; the value is applied now if
     * attached, otherwise on the next status-1 callback.
     */
    public void setLayoutUI(int mode) {
        this.ui_mode = mode;
        if (isAttach) {//已经启动手柄转触屏
            if (mode == 0) {
                FloatingKeyMapView.get().setMiUI(false);
            } else {
                FloatingKeyMapView.get().setMiUI(true);
            }
        }
    }

    public void setMouseSpeed(float speed) {
        mSpeed = speed;
        KeyMapManager.get().setMouseSpeed(speed);
    }


    /**
     * 模式切换
     */
    public void updateMode(int mode) {
        // Stored even when not attached, so the next attach or restart starts with this mode.
        nowMode = mode;
        if (isAttach) {
            CloudLogUtil.i("CloudSDK", "更换模式为:" + mode);
            updateMode();
        } else {
            CloudLogUtil.i("CloudSDK", "布局未绑定，暂不切换布局");
        }
    }

    /**
     * Brings the floating layout and the mouse to the target state by toggling only what differs
     * from the state read through FloatingKeyMapView. The targets are 3 layout and mouse, 1 layout
     * only, 2 mouse only, 0 neither; any other value changes nothing.
     */
    private void updateMode() {
        CloudLogUtil.i("CloudSDK", "isShowLayout:" + isShowLayout() + ";isShowMouse:" + isShowMouse());
        CloudLogUtil.i("CloudSDK", "手柄转触屏更新布局updateMode ：" + nowMode + ";nowMode:" + getNowMode());
        if (nowMode == 3) {
            if (!isShowLayout()) {
                KeyMapManager.get().toggleFloatView();
            }
            if (!isShowMouse()) {
                //显示鼠标
                KeyMapManager.get().toggleMouse();
            }
        } else if (nowMode == 1) {
            if (!isShowLayout()) {
                KeyMapManager.get().toggleFloatView();
            }
            if (isShowMouse()) {
                //隐藏鼠标
                KeyMapManager.get().toggleMouse();
            }
        } else if (nowMode == 2) {
            if (isShowLayout()) {
                KeyMapManager.get().toggleFloatView();
            }
            if (!isShowMouse()) {
                //显示鼠标
                KeyMapManager.get().toggleMouse();
            }
        } else if (nowMode == 0) {
            if (isShowLayout()) {
                KeyMapManager.get().toggleFloatView();
            }
            if (isShowMouse()) {
                //隐藏鼠标
                KeyMapManager.get().toggleMouse();
            }
        }
    }
}
