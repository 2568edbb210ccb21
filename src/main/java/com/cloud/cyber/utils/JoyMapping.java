/*
 * Tracks gamepad state per Android input device id and forwards every change to the native layer
 * as one full snapshot. onJoyConnect gives a device a new handle and a neutral state. keyMapping
 * folds key presses into two button bitmask bytes, and mapping turns hat, stick and trigger axes
 * into byte values. Both end in stickReport, which packs the buttons into an int and calls the
 * native joystick method. A trigger pressed fully or released to zero is also replayed through
 * keyMapping as a synthetic L2 or R2 key event, and events from unregistered ids are logged and
 * dropped.
 */
package com.cloud.cyber.utils;

import android.os.SystemClock;
import android.os.Vibrator;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cloud.cyber.CyberPlayer;
import com.cloud.cyber.bean.JoyEvent;
import com.cloud.cyber.jni.CloudNative;
import com.caltetix.CyberConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton that keeps one JoyEvent per Android input device id. Every key or motion change on a
 * registered device rewrites that device's state and sends a full snapshot to the native side.
 */
public class JoyMapping {
	private String TAG = "CloudDeviceInfo";
	

	/**
	 * Axis readings whose magnitude is at or below this threshold are turned into exactly zero by
	 * joyMotion, which then yields the neutral value 127 for sticks and triggers.
	 */
	private final static float MOTIONINVALID_VALUE = 0.003921628F;
	/**
	 * Shared handle counter, incremented at the start of each connection attempt: the first handle
	 * is 513, and every call to onJoyConnect uses up one number, even a call that returns false.
	 */
	private static int sHandle = 512;

    /**
     * Canonical button order: a key's index here is its bit position in the report built by
     * keyMapping, so A (index 0) is bit 1 of button[0], while START (index 8) ends up as bit 2 of
     * button[1].
     */
    private final int[] stick_key={KeyEvent.KEYCODE_BUTTON_A,KeyEvent.KEYCODE_BUTTON_B,KeyEvent.KEYCODE_BUTTON_X,KeyEvent.KEYCODE_BUTTON_Y,KeyEvent.KEYCODE_BUTTON_L1,KeyEvent.KEYCODE_BUTTON_R1,KeyEvent.KEYCODE_BUTTON_L2,KeyEvent.KEYCODE_BUTTON_R2,KeyEvent.KEYCODE_BUTTON_START,KeyEvent.KEYCODE_BUTTON_SELECT,KeyEvent.KEYCODE_BUTTON_THUMBL,KeyEvent.KEYCODE_BUTTON_THUMBR};
    /**
     * Positional remap for stickType 1: a key found at index i here is treated as stick_key[i],
     * e.g. BUTTON_R1 at index 0 becomes BUTTON_A. The two -1 slots can match only a key code of
     * -1, and since the later put wins in the constructor, -1 maps to index 6.
     */
    private int[] jieji_stick_key = {KeyEvent.KEYCODE_BUTTON_R1,KeyEvent.KEYCODE_BUTTON_A,KeyEvent.KEYCODE_BUTTON_L1,KeyEvent.KEYCODE_BUTTON_X,-1,KeyEvent.KEYCODE_BUTTON_C, -1, KeyEvent.KEYCODE_BUTTON_B,KeyEvent.KEYCODE_BUTTON_Z,KeyEvent.KEYCODE_BUTTON_Y,KeyEvent.KEYCODE_BUTTON_THUMBL,KeyEvent.KEYCODE_BUTTON_THUMBR};

    private static JoyMapping sInstance;
    /**
     * Registered devices keyed by Android input device id; keyMapping and mapping drop any event
     * whose id is absent.
     */
    private Map<Integer,JoyEvent> joyList;
    /**
     * Inverse of stick_key (key code to index), built once in the constructor.
     */
    private Map<Integer,Integer> keyMap;
    private Map<Integer,Integer> jiejiKeyMap;

    private JoyMapping(){
        joyList = new HashMap<>();
        keyMap = new HashMap<>();
        jiejiKeyMap = new HashMap<>();
        for (int i = 0;i<stick_key.length;i++){
            keyMap.put(stick_key[i],i);
        }
        for(int i =0;i<jieji_stick_key.length;i++){
            jiejiKeyMap.put(jieji_stick_key[i],i);
        }
    }

    public static JoyMapping getInstance(){
        // Created on first use; later calls return the same object, so the device map is shared by
        // every caller.
        if (sInstance == null){
            sInstance = new JoyMapping();
        }
        return sInstance;
    }

    private final byte stick_default = (byte)127;
    private final byte stick_direction_default = (byte)8;
    private final byte[] stick_default_btn = new byte[]{(byte)0,(byte)0,(byte)0,(byte)0};
    private  final byte[] stick_default_state = new byte[]{1,1,1,
            1,1,1,
            1,1,1,
            1,1,1};
    private final int Stick_rangeMax = 255;
    /**
     * Dead-zone filter only: flat and max are not read, and any value larger in magnitude than the
     * threshold passes unchanged, e.g. 0.5 stays 0.5 while 0.002 becomes 0.
     */
    private float joyMotion(float value, float flat, float max){
        if(Math.abs(value) <= MOTIONINVALID_VALUE){
            return 0.f;
        }
        return value;
    }
    /**
     * Incremented on every connect attempt and decremented only when a registered device
     * disconnects.
     */
    private int stick_num = 0;
    /**
     * Compared with InputDevice.getDescriptor() in onJoyConnect to choose the stick type.
     */
    private String description_jieji = "20fa099db288d7f36d8fa30450a682bc73b4b9ea";
    private String description_jieji1 = "df1a7b1be75270f4d859db2c4ad10b863b2c94dc";
    private String description_jieji2 = "f1a8c6eebcde1ef88e4811540eb3cb14843a4e11";

    private synchronized void stickReport(JoyEvent jeData){
        // Packs the four button bytes into one int with byte 0 highest; e.g. with A and START
        // held, keyMapping produces button {1,2,0,0}, which packs to 0x01020000.
        int btn = (jeData.getButton()[0] << 24) | (0 << 16) | (jeData.getButton()[1] << 16) | (jeData.getButton()[2] << 8) | jeData.getButton()[3];
        if(CyberConfig.DEBUG_MODE){
            CloudLogUtil.i(TAG,"StickData = " + jeData.toString());
        }

        // Each report carries the device's full state (six axes, hat and buttons), so the native
        // side never needs an earlier report to know current values.
        CloudNative.getExistInstance().cloudJoystickMotionAndKey(jeData.getHandle(),jeData.getuX(),jeData.getuY(),jeData.getuZ(),jeData.getuRx(),jeData.getuRy(),jeData.getuRz(),jeData.getuHatSwitch(),btn);
    }

    //手柄按键映射
    public synchronized void keyMapping(KeyEvent event) {
        JoyEvent opTemp = joyList.get(event.getDeviceId());
        if(opTemp == null){
            CloudLogUtil.e(TAG, "未获取到此id对应手柄");
            return;
        }

        int keyCode = event.getKeyCode();
        // Type 1 devices: MODE becomes START, and other keys are remapped by position through
        // jiejiKeyMap; a key absent there keeps its own code and is then looked up as is.
        if(opTemp.stickType == 1){
            CloudLogUtil.i(TAG,"收到的key是:" + keyCode);
            if(keyCode == KeyEvent.KEYCODE_BUTTON_MODE){
                keyCode = KeyEvent.KEYCODE_BUTTON_START;
            }else{
                Integer btn_key = jiejiKeyMap.get(keyCode);
                CloudLogUtil.i(TAG,"index:" + btn_key);
                if(btn_key != null){
                    keyCode = stick_key[btn_key];
                }
            }
            CloudLogUtil.i(TAG,"街机手柄转换后的key是:" + keyCode);
        }else if(opTemp.stickType == 2){
            if(keyCode == KeyEvent.KEYCODE_BUTTON_L1){
                CloudLogUtil.i(TAG,"102" + " 2 " +105 + " on this stick device");
                keyCode = KeyEvent.KEYCODE_BUTTON_R2;
            }
        }

        // Keys that are not in stick_key after remapping are ignored, so nothing is reported for
        // them.
        Integer btn_index = keyMap.get(keyCode);
        if(btn_index == null){
            CloudLogUtil.e(TAG,"StickTest" +"未获取到此键值:" + keyCode);
            return;
        }

        // Stores the raw action, so ACTION_DOWN (0) marks the button held and ACTION_UP (1) marks
        // it released; every slot starts at 1. Only 0 sets a bit below, so any other action counts
        // as released.
        opTemp.btn_state[btn_index] = (byte)event.getAction();

        // The mask is rebuilt from all twelve stored states on every key event rather than by
        // toggling one bit, so it always matches btn_state.
        opTemp.button = new byte[]{(byte)0,(byte)0,(byte)0,(byte)0};
        int btn = 0;
        int btn1 = 0;
        // Indices 0 to 7 map to bits 0 to 7 of button[0]; indices 8 to 11 set bits of button[1] in
        // the order START 2, SELECT 1, THUMBL 4, THUMBR 8. Example: L1 (index 4) and SELECT (index
        // 9) held give button[0] = 16 and button[1] = 1.
        for(int i = 0; i < opTemp.btn_state.length; i++){
            if(opTemp.btn_state[i] == 0){
                switch (i){
                    case 0:
                        btn += 1;
                        break;
                    case 1:
                        btn += 2;
                        break;
                    case 2:
                        btn += 4;
                        break;
                    case 3:
                        btn += 8;
                        break;
                    case 4:
                        btn += 16;
                        break;
                    case 5:
                        btn += 32;
                        break;
                    case 6:
                        btn += 64;
                        break;
                    case 7:
                        btn += 128;
                        break;
                    case 8:
                        btn1 += 2;
                        break;
                    case 9:
                        btn1 += 1;
                        break;
                    case 10:
                        btn1 += 4;
                        break;
                    case 11:
                        btn1 += 8;
                        break;
                }
            }
        }
        // Masks above 127 become negative bytes but keep their low eight bits; button[2] and
        // button[3] are always zero here.
        opTemp.button[0] = (byte) btn;
        opTemp.button[1] = (byte) btn1;
        opTemp.button[3] = opTemp.button[2] = 0;

        stickReport(opTemp);
    }

    /**
     * Reads every axis group on each motion event and reports once at the end; a group whose range
     * the device lacks keeps its previously stored value.
     */
    public void mapping(MotionEvent ev){
        JoyEvent opTemp = joyList.get(ev.getDeviceId());

        if(opTemp == null){
            CloudLogUtil.e(TAG,"未获取到此id对应手柄");
            return;
        }
        // The device must still exist in the system, because its motion ranges decide which axis
        // groups are read.
        InputDevice device = InputDevice.getDevice(ev.getDeviceId());
        if(device == null){
            CloudLogUtil.e(TAG,"未获取到此id对应的手柄");
            return;
        }

        InputDevice.MotionRange rangeHX = null;
        InputDevice.MotionRange rangeHY = null;

        InputDevice.MotionRange rangeLX = null;
        InputDevice.MotionRange rangeLY = null;


        InputDevice.MotionRange rangeRX = null;
        InputDevice.MotionRange rangeRY = null;

        InputDevice.MotionRange rangeLTRT = null;
        InputDevice.MotionRange rangeRTrigger = null;


        float leftX = 0;
        float leftY = 0;
        float rightX = 0;
        float rightY = 0;

        float triggerLT = 0;
        float triggerRT = 0;

        try {
            rangeHX = device.getMotionRange(MotionEvent.AXIS_HAT_X);
            rangeHY = device.getMotionRange(MotionEvent.AXIS_HAT_Y);

            rangeLX = device.getMotionRange(MotionEvent.AXIS_X);
            rangeLY = device.getMotionRange(MotionEvent.AXIS_Y);

            rangeRX = device.getMotionRange(MotionEvent.AXIS_Z);
            rangeRY = device.getMotionRange(MotionEvent.AXIS_RZ);

            // The trigger source was fixed at connect time: LTRIGGER/RTRIGGER when present,
            // otherwise BRAKE/GAS when GAS was found; with neither, rangeLTRT stays null and the
            // trigger block below is skipped.
            if (opTemp.hasLTRTMotion) {
                rangeLTRT = device.getMotionRange(MotionEvent.AXIS_LTRIGGER);
                rangeRTrigger = device.getMotionRange(MotionEvent.AXIS_RTRIGGER);
            }else if ( opTemp.hasGASBMotion ){
                rangeLTRT = device.getMotionRange(MotionEvent.AXIS_BRAKE);
                rangeRTrigger = device.getMotionRange(MotionEvent.AXIS_GAS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (rangeHX == null || rangeHY == null)
        {
            CloudLogUtil.e(TAG, "未获取到方向轴");
        }else {
            leftX = ev.getAxisValue(MotionEvent.AXIS_HAT_X);
            leftX = joyMotion(leftX, rangeHX.getMin(), rangeHX.getMax());
            leftY = ev.getAxisValue(MotionEvent.AXIS_HAT_Y);
            leftY = joyMotion(leftY, rangeHY.getMin(), rangeHY.getMax());
            // The hat is filtered and turned into an eight-way code; leftX and leftY are only
            // scratch here and are overwritten by the left stick next.
            opTemp.uHatSwitch = joyHatSwitch(leftX,leftY);
        }
        if (rangeLX == null || rangeLY == null)
        {
            CloudLogUtil.e(TAG, "未获取到左滚轴");
        }else {
            leftX = ev.getAxisValue(MotionEvent.AXIS_X);
            leftX = joyMotion(leftX, rangeLX.getMin(), rangeLX.getMax());
            leftY = ev.getAxisValue(MotionEvent.AXIS_Y);
            leftY = joyMotion(leftY, rangeLY.getMin(), rangeLY.getMax());

            // Maps -1..1 to 0..254 with 127 at centre: -1 gives 0, 0.5 gives 190 (190.5 truncated)
            // and 1 gives 254, stored as a byte whose low eight bits hold the value.
            opTemp.uX = (byte) (leftX * 127.0f + 127f);
            opTemp.uY = (byte) (leftY * 127.0f + 127f);
            if (leftX == 0.0f) opTemp.uX = 127;
            if (leftY == 0.0f) opTemp.uY = 127;


        }

        if (rangeRX == null || rangeRY == null)
        {
            CloudLogUtil.e(TAG, "未获取到左滚轴");

        }else {
            rightX = ev.getAxisValue(MotionEvent.AXIS_Z);
            rightX = joyMotion(rightX, rangeRX.getMin(), rangeRX.getMax());
            rightY = ev.getAxisValue(MotionEvent.AXIS_RZ);
            rightY = joyMotion(rightY, rangeRY.getMin(), rangeRY.getMax());

            // Right stick: AXIS_Z drives uZ and AXIS_RZ drives uRz, using the same 0..254 scaling
            // as the left stick.
            opTemp.uZ = (byte) (rightX * 127.0f + 127f);
            opTemp.uRz = (byte) (rightY * 127.0f + 127f);
            if (rightX == 0.0f) opTemp.uZ = 127;
            if (rightY == 0.0f) opTemp.uRz = 127;

        }
        if (rangeLTRT != null && rangeRTrigger != null)
        {
            if (opTemp.hasLTRTMotion) {
                triggerLT = ev.getAxisValue(MotionEvent.AXIS_LTRIGGER);
                triggerRT = ev.getAxisValue(MotionEvent.AXIS_RTRIGGER);
            }else {
                triggerLT = ev.getAxisValue(MotionEvent.AXIS_BRAKE);
                triggerRT = ev.getAxisValue(MotionEvent.AXIS_GAS);
            }

            // Triggers also act as digital L2/R2: exactly 1.0 sends a synthetic key down, and
            // exactly 0.0 sends key up only while the button is held (state 0), so a resting
            // trigger does not resend releases. Values in between leave the button state
            // unchanged. Each synthetic event goes through keyMapping, which reports at once,
            // before the analog trigger bytes below are updated.
            long eventTime = SystemClock.uptimeMillis();
            if (1 == triggerLT) {
                keyMapping(new KeyEvent(eventTime,eventTime,KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BUTTON_L2,0,0,ev.getDeviceId(),0));
                CloudLogUtil.i(TAG, "模拟LT按下");
            }else if(0 == triggerLT && opTemp.btn_state[6] == 0 ) {
                keyMapping(new KeyEvent(eventTime,eventTime,KeyEvent.ACTION_UP,KeyEvent.KEYCODE_BUTTON_L2,0,0,ev.getDeviceId(),0));
                CloudLogUtil.i(TAG, "模拟LT抬起");
            }

            if (1 == triggerRT) {
                keyMapping(new KeyEvent(eventTime,eventTime,KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BUTTON_R2,0,0,ev.getDeviceId(),0));
                CloudLogUtil.i(TAG, "模拟RT按下");
            }else if(0 == triggerRT && opTemp.btn_state[7] == 0 ){
                keyMapping(new KeyEvent(eventTime,eventTime,KeyEvent.ACTION_UP,KeyEvent.KEYCODE_BUTTON_R2,0,0,ev.getDeviceId(),0));
                CloudLogUtil.i(TAG, "模拟RT抬起");
            }

            // Analog trigger bytes: 1.0 becomes 0xFF (255), other values are scaled by 255 and
            // truncated, e.g. 0.25 gives 63, and 0, including values in the dead zone, is reported
            // as 127.
            leftX = triggerLT;
            leftY = triggerRT;
            leftX = joyMotion(leftX, 0.0f, 0);
            leftY = joyMotion(leftY, 0.0f, 0);
            if(leftX == 1.0 )
            {
                opTemp.uRx = (byte)-1;
            }
            else
            {
                opTemp.uRx = (byte)(leftX * 255);
            }
            if (leftY == 1.0)
            {
                opTemp.uRy = (byte)-1;
            }
            else
            {
                opTemp.uRy = (byte) (leftY * 255);
            }
            if (leftX == 0.0f) opTemp.uRx = 127;
            if (leftY == 0.0f) opTemp.uRy = 127;
        }
        stickReport(opTemp);
    }

    /**
     * Registers a newly attached device and returns true, or returns false without registering
     * when no CyberPlayer instance exists. Connecting an id that is already registered replaces
     * its entry with a fresh neutral state and a new handle.
     */
    public boolean onJoyConnect(final int deviceId){
        final InputDevice device = InputDevice.getDevice(deviceId);
        sHandle++;
        stick_num++;
        if(CyberPlayer.getInstances(null) == null){
            CloudLogUtil.e("CloudSDK","未运行");
            return false;
        }
        // The native side learns of the handle before any report for it is sent; the JoyEvent that
        // follows starts with all six axes at 127, the hat at 8 (centred) and all twelve buttons
        // released.
        CyberPlayer.getInstances(null).Cyber_DeviceConnect(sHandle, 5);

        byte[] button = new byte[]{(byte) 0,(byte) 0,(byte)0,(byte)0};
        byte[] btn_state = new byte[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
        JoyEvent joyEvent = new JoyEvent(stick_default,stick_default,stick_default,
                stick_default,stick_default,stick_default,
                stick_direction_default,button,btn_state,sHandle);

        try {
            // Type 1 or 2 is chosen by matching the device descriptor against the stored strings,
            // or the trimmed device name against two fixed names; anything else is type 0.
            if(description_jieji.equals(device.getDescriptor()) || description_jieji1.equals(device.getDescriptor()) || "SKY SKY Q4T".equals(device.getName().trim())){
                joyEvent.stickType = 1;
                CloudLogUtil.i("CloudSDK","当前设备是街机专属外设1");
            }else if(description_jieji2.equals(device.getDescriptor()) || "Qanba Arcade Joystick N1-A".equals(device.getName().trim())){
                joyEvent.stickType = 2;
                CloudLogUtil.i("CloudSDK","当前设备是街机专属外设2");
            }else{
                joyEvent.stickType = 0;
            }
            // Trigger support is detected once here and reused by mapping for every later motion
            // event from this device.
            List<InputDevice.MotionRange> motionRanges = device.getMotionRanges();
            for(InputDevice.MotionRange axis : motionRanges){
                if(axis.getAxis() == MotionEvent.AXIS_LTRIGGER){ //17
                    joyEvent.hasLTRTMotion = true;
                }else if(axis.getAxis() == MotionEvent.AXIS_GAS){ //22
                    joyEvent.hasGASBMotion = true;
                }
            }
        } catch (Exception e) {
            CloudLogUtil.e("CloudSDK","设备识别出错:" + e.getMessage());
        }

        CloudLogUtil.i("CloudSDK", "Stick Connect:" + deviceId + (device == null ? "" : ";desc："+device.getDescriptor() + ";name:"+device.getName()+";Ranges:"+device.getMotionRanges().size()) + "handle:" + sHandle);
        joyEvent.setDeviceID(deviceId);
        joyList.put(deviceId,joyEvent);
        return  true;
    }

    public void onJoyDisconnect(int deviceId){
        CloudLogUtil.i("CloudSDK", "Stick DisConnect:" + deviceId);
        // Unknown ids are ignored, so a repeated disconnect changes neither the counter nor the
        // native side.
        if(joyList.get(deviceId) == null){
            return;
        }else{
            stick_num--;
            // The native side releases the handle given at connect time before the entry is
            // removed.
            CloudNative.getExistInstance().deviceDisConnect(joyList.get(deviceId).handle);
            joyList.remove(deviceId);
        }

    }

    /**
     * Vibrates each registered device for 200 ms; ids whose device is gone or has no vibrator are
     * skipped.
     */
    public void vibratorStick(){
        Map<Integer,JoyEvent> temp = joyList;
        if(temp == null){
            return;
        }
        for(Map.Entry<Integer,JoyEvent> entry : temp.entrySet()){
            InputDevice device = InputDevice.getDevice(entry.getKey());
            if(device != null){
                Vibrator vibrator = device.getVibrator();
                if(vibrator != null){
                    vibrator.vibrate(200);
                }
            }
        }
    }

    /**
     * Eight-way code counted clockwise from straight up (negative y, which is up on Android hat
     * axes): 0 up, 1 up-right, 2 right, 3 down-right, 4 down, 5 down-left, 6 left, 7 up-left, and
     * 8 when both axes are zero. Example: x = 1, y = -1 gives 1.
     */
    private byte joyHatSwitch(float x ,float y){
        byte ret = 8;
        if (x == 0.0f)
        {
            if (y < 0.0f)
            {
                ret = 0;
            }
            else if (y > 0.0f)
            {
                ret = 4;
            }
        }
        else if (x > 0.0f)
        {
            if (y < 0.0f)
            {
                ret = 1;
            }
            else if (y == 0.0f)
            {

                ret = 2;
            }
            else if (y > 0.0f)
            {

                ret = 3;
            }
        }
        else if (x < 0.0f)
        {
            if (y < 0.0f)
            {
                ret = 7;
            }
            else if (y == 0.0f)
            {
                ret = 6;
            }
            else if (y > 0.0f)
            {
                ret = 5;
            }
        }
        return ret;
    }
}
