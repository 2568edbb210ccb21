/*
 * Classifies an InputDevice as joystick, keyboard or mouse from its source bits, lowercased name,
 * keyboard type and motion axes. Each static test is independent, so one device can pass more than
 * one, and each returns false for null. isJoyStickNoLog repeats the joystick decision without
 * logging.
 */
package com.cloud.cyber.utils;

import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Iterator;

public class DevicesUtils {
    /**
     * 判断手柄类设备
     */
    public static boolean isJoyStickDevice(InputDevice device) {
        if (device == null) {
            return false;
        }
        CloudLogUtil.i("CloudSDK","开始判断是否键手柄设备");
        int sources = device.getSources();
        CloudLogUtil.i("CloudSDK","当前设备名:"+device.getName()+"轴数量:"+device.getMotionRanges().size());
        // Fewer than two ranges end the test; past that, a device is a candidate when its sources
        // hold every bit of SOURCE_GAMEPAD or SOURCE_JOYSTICK, or its lowercased name contains
        // "gamepad" or "joy".
        if(device.getMotionRanges().size()<2) {
            CloudLogUtil.i("CloudSDK","轴数量少于2个 不是手柄");
            return false;
        }
        //以下依据是否有八向乱选盘4个轴或1个八向乱选盘/方向轴以及摇杆2个轴区别是否是手柄类设备
        if (((sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD)
                || ((sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK)
                || device.getName().toLowerCase().contains("gamepad")
                || device.getName().toLowerCase().contains("joy"))
        {
            //判断是否存在乱选盘和摇杆
            CloudLogUtil.i("CloudSDK","初步审核为手柄");
            // key drops once per motion range on the X, Y, Z or RZ axis, so ranges are counted,
            // not distinct axes; four hits give true. For example X and Y only leave key at 2 and
            // return false, while X, Y, Z and RZ bring it to 0.
            int key=4;
            Iterator<InputDevice.MotionRange> i= device.getMotionRanges().iterator();
            boolean isGamePad=false;
            while(i.hasNext())
            {
                InputDevice.MotionRange e=i.next();
                CloudLogUtil.i("CloudSDK","轴id:"+e.getAxis());
                if(e.getAxis()==MotionEvent.AXIS_X||e.getAxis()==MotionEvent.AXIS_Y
                        ||e.getAxis()==MotionEvent.AXIS_RZ||e.getAxis()==MotionEvent.AXIS_Z)
                {
                    key--;
                }
                if(key<=0)
                {
                    isGamePad=true;
                    break;
                }
            }
            if(isGamePad)
            {
                CloudLogUtil.i("CloudSDK","是手柄设备");
                return isGamePad;
            }
            CloudLogUtil.i("CloudSDK","未识别到手柄专属轴,非手柄设备");
            return false;
        }
        return false;
    }
// isJoyStickDevice的无日志版
    public static boolean isJoyStickNoLog(InputDevice device) {
        // Same decisions as isJoyStickDevice without logging, so a change to one test needs the
        // same change in the other.
        if (device == null) {
            return false;
        }
        int sources = device.getSources();
        if(device.getMotionRanges().size()<2) {
            return false;
        }
        //以下依据是否有八向乱选盘4个轴或1个八向乱选盘/方向轴以及摇杆2个轴区别是否是手柄类设备
        if (((sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD)
                || ((sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK)
                || device.getName().toLowerCase().contains("gamepad")
                || device.getName().toLowerCase().contains("joy"))
        {
            //判断是否存在乱选盘和摇杆
            int key=4;
            Iterator<InputDevice.MotionRange> i= device.getMotionRanges().iterator();
            boolean isGamePad=false;
            while(i.hasNext())
            {
                InputDevice.MotionRange e=i.next();
                if(e.getAxis()==MotionEvent.AXIS_X||e.getAxis()==MotionEvent.AXIS_Y
                        ||e.getAxis()==MotionEvent.AXIS_RZ||e.getAxis()==MotionEvent.AXIS_Z)
                {
                    key--;
                }
                if(key<=0)
                {
                    isGamePad=true;
                    break;
                }
            }
            if(isGamePad)
            {
                return isGamePad;
            }
            return false;
        }
        return false;
    }

    public static boolean isKeyBoard(InputDevice device) {
        if (device == null) {
            return false;
        }
        // Defaults to true, so if hasKeys throws the Escape check counts as passed and the tests
        // below decide.
        boolean hasEscapeKey = true;
        try {
            // Per-device query: true only if this device reports an Escape key.
            hasEscapeKey =
                    device.hasKeys(KeyEvent.KEYCODE_ESCAPE)[0];
        }catch (Exception e){
            e.printStackTrace();
        }
        if(!hasEscapeKey){
            CloudLogUtil.i("CloudSDK","当前插入设备中未识别到ESCAPE键");
            return false;
        }
        // Passes on sources exactly equal to SOURCE_KEYBOARD (no masking, so extra source bits
        // fail this branch), a name containing "keyboard", or any keyboard type but none, since
        // both NON_ALPHABETIC and ALPHABETIC are at or above that constant.
        CloudLogUtil.i("CloudSDK","开始判断是否键盘设备");
        //键盘设备条件为Esc键存在，并且其中一种条件成立1.设备sources值为257 2.设备名带keyboard 3.键盘类型不为0
        if ((device.getSources() == InputDevice.SOURCE_KEYBOARD)
                || device.getName().toLowerCase().contains("keyboard")
                || device.getKeyboardType()>= InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC)
        {
            CloudLogUtil.i("CloudSDK","键盘设备");
            return true;
        } else {
            CloudLogUtil.i("CloudSDK","非键盘设备");
        }
        return false;
    }

    public static boolean isMouseDevice(InputDevice device){
        if (device == null) {
            return false;
        }
        CloudLogUtil.i("CloudSDK","开始判断是否键鼠标设备");
        // A mouse source bit set or "mouse" in the name qualifies, unless the device reports an
        // alphabetic keyboard type, which rejects it.
        int sources = device.getSources();
        //鼠标设备条件为带鼠标输入源或设备名带mouse，并且键盘类型不为字母键盘
        if ( (((sources & InputDevice.SOURCE_MOUSE) == InputDevice.SOURCE_MOUSE)
                || (device.getName().toLowerCase().contains("mouse")))
               && device.getKeyboardType()!=InputDevice.KEYBOARD_TYPE_ALPHABETIC )
        {
            CloudLogUtil.i("CloudSDK","鼠标");
            return true;
        } else {
            CloudLogUtil.i("CloudSDK","非鼠标设备");
        }
        return false;
    }
}
