/*
 * Turns binary sensor commands into Android sensor registrations and streams the readings to the
 * player. parseSensorInfo decodes a 13-byte command, and sensorControl then opens, reopens or
 * closes one sensor or all five listed ones before acknowledging the command's sequence number to
 * CyberPlayer. One shared listener is registered for every opened sensor, and the optional
 * callback hears the outcome of each open and close. release must come last, because it closes
 * every sensor before dropping the listener.
 */
package com.cloud.cyber.utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import java.nio.charset.StandardCharsets;

import com.cloud.cyber.CyberPlayer;
import com.cloud.cyber.callback.CloudSensorCallBack;

import unnamed.ExceptionReporter;

public class CyberSensorManager {
    private CloudSensorCallBack mCallBack;
    private String TAG = "CyberSDK";
    private SensorManager sensorManager;
    /**
     * Android sensor type constants, walked in this order by allSensorOpen and allSensorClose when
     * a command targets type 0.
     */
    private int[] sensorList = new int[]{1, 9, 4, 10, 2};//1:加速度，9:重力，4:陀螺仪，10:线性加速度,2:地磁

    public CyberSensorManager(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
    }

    /**
     * Unregisters the shared listener from this type's default sensor. It returns 0, or 1 if the
     * call throws, and the callback receives success as result 0.
     */
    private byte sensorClose(int sensorType) {
        int result = 0;
        String message = "";
        try {
            sensorManager.unregisterListener(sensorEventListener, sensorManager.getDefaultSensor(sensorType));
        } catch (Exception e) {
            ExceptionReporter.report(e);
            message = "this sensor close error:" + sensorType + ";" + e.getMessage();
            result = 1;
        }
        if (mCallBack != null) {
            if (result == 1 && message.isEmpty()) {
                message = "don't find this sensor :" + sensorType;
            }
            mCallBack.sensorClose(sensorType, result == 1 ? false : true, message);
        }
        CyberLogUtil.i(TAG, "sensor close : " + sensorType + ";result:" + result);
        return (byte) result;
    }

    /**
     * Action 1 opens, action 2 closes and then reopens so a new rate takes effect, and action 0
     * closes. For a single sensor, any other action leaves result at 1.
     */
    private void sensorControl(int sensorType, byte action, int accuracy, int seq) {
        byte result = 1;
        switch (sensorType) {
            case 0://所有传感器

                if (action == 1) {
                    allSensorOpen(accuracy);
                } else if (action == 2) {
                    allSensorClose();
                    allSensorOpen(accuracy);
                } else if (action == 0) {
                    allSensorClose();
                }
                // Type 0 is always acknowledged as 0, whatever the individual open or close
                // results were.
                result = 0;
                break;
            case Sensor.TYPE_ACCELEROMETER://1 加速度

            case Sensor.TYPE_GYROSCOPE://4 陀螺仪

            case Sensor.TYPE_MAGNETIC_FIELD://2 地磁

            case Sensor.TYPE_GRAVITY://9 重力

            case Sensor.TYPE_LINEAR_ACCELERATION://10 线性加速度

                if (action == 1) {
                    result = sensorOpen(sensorType, accuracy);
                } else if (action == 2) {
                    // The close result is dropped here; only the reopen outcome is acknowledged.
                    sensorClose(sensorType);
                    result = sensorOpen(sensorType, accuracy);
                } else if (action == 0) {
                    result = sensorClose(sensorType);
                }
                break;
            default:
                CyberLogUtil.e(TAG, "no Adaptation this sensor:" + sensorType);
                result = 1;
                break;
        }
        // The result is sent together with the command's sequence number, and nothing is sent
        // while no player instance exists.
        CyberPlayer cyberPlayer = CyberPlayer.getInstances(null);
        if (cyberPlayer != null) {
            cyberPlayer.Cyber_onSendConfirmData(result, seq);
        }
    }

    public void allSensorClose() {
        for (int i = 0; i < sensorList.length; ++i) {
            sensorClose(sensorList[i]);
        }
    }

    public void allSensorOpen(int accuracy) {
        for (int i = 0; i < sensorList.length; ++i) {
            sensorOpen(sensorList[i], accuracy);
        }
    }

    /**
     * Reads four bytes as a little-endian int, masking each one to avoid sign extension; for
     * example, bytes 0x10 0x27 0x00 0x00 give 0x2710 = 10000.
     */
    public int bytesToIntReverse(byte[] src) {
        return (src[0] & 0xFF) | ((src[1] & 0xFF) << 8) | ((src[2] & 0xFF) << 16) | ((src[3] & 0xFF) << 24);
    }

    /**
     * ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so the string carries raw
     * bytes. Bytes 0-3 hold the type, byte 4 the action, bytes 5-8 the rate and bytes 9-12 the
     * sequence number, all little-endian. A string shorter than 13 chars throws
     * ArrayIndexOutOfBoundsException.
     */
    public void parseSensorInfo(String str) {
        byte[] tmp = str.getBytes(StandardCharsets.ISO_8859_1);
        byte[] tmpInt = new byte[4];
        System.arraycopy(tmp, 0, tmpInt, 0, 4);
        int sensorType = bytesToIntReverse(tmpInt);
        byte action = tmp[4];
        System.arraycopy(tmp, 5, tmpInt, 0, 4);
        int accuracy = bytesToIntReverse(tmpInt);
        System.arraycopy(tmp, 9, tmpInt, 0, 4);
        int mSeq = bytesToIntReverse(tmpInt);
        Log.d(TAG, "receive sensor cmd sensorType:" + sensorType + " action:" + action + "accuracy: " + accuracy + "seq: " + mSeq);
        sensorControl(sensorType, action, accuracy, mSeq);
    }

    /**
     * Sensors are closed before the listener is cleared, because unregistering needs the same
     * listener instance that was registered. The callback is already null, so these closes are not
     * reported.
     */
    public void release() {
        mCallBack = null;
        if (sensorManager != null) {
            allSensorClose();
        }
        sensorEventListener = null;
    }

    /**
     * accuracy becomes registerListener's sampling-rate argument. A false return, as for a type
     * with no default sensor, yields 1, and if the call throws, result stays 1 and the callback is
     * not told.
     */
    public byte sensorOpen(int sensorType, int accuracy) {
        byte result = 1;
        try {
            boolean flag = sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(sensorType), accuracy);
            result = (byte) (flag ? 0 : 1);
            if (mCallBack != null) {
                String message = "";
                if (result == 1) {
                    message = "don't find this sensor :" + sensorType;
                }
                mCallBack.sensorOpen(sensorType, result == 1 ? false : true, message);
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
        CyberLogUtil.i(TAG, "sensor open : " + sensorType + ";result:" + result);
        return result;
    }

    public void setCallBack(CloudSensorCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * Every sensor delivers its readings through this one listener, and events are dropped while
     * no CyberPlayer instance exists.
     */
    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            CyberPlayer cyberPlayer = CyberPlayer.getInstances(null);
            if (cyberPlayer != null) {
                cyberPlayer.Cyber_onSensorChanged(sensorEvent);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };
}
