/*
 * Turns remote sensor commands into Android sensor registrations and streams every reading to the
 * player. parseSensorInfo decodes a command of at least 13 bytes. sensorControl then opens,
 * reopens or closes one or all five listed sensors and sends a confirmation with the command's
 * sequence number through CyberPlayer. One shared listener forwards each SensorEvent to the
 * player, and an optional callback hears each open and close result. release unregisters all
 * listed sensors and drops the listener.
 */
package com.cloud.cyber.utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import java.nio.charset.Charset;

import com.cloud.cyber.CyberPlayer;
import com.cloud.cyber.callback.CloudSensorCallBack;

/*
 * 接收运动传感器数据
 */
public class CloudSensorManager {
    private SensorManager sensorManager;
    private String TAG = "CloudSDK";
    private int[] sensorList = {
            Sensor.TYPE_ACCELEROMETER,//加速度
            Sensor.TYPE_GRAVITY,//重力
            Sensor.TYPE_GYROSCOPE,//陀螺仪
            Sensor.TYPE_LINEAR_ACCELERATION,//线性加速度
            Sensor.TYPE_MAGNETIC_FIELD//磁场
    };

    public CloudSensorManager(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
    }


    /**
     * The same listener is registered for every sensor, so events of all types reach
     * Cyber_onSensorChanged through this one method. Nothing is forwarded while no player instance
     * exists.
     */
    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            CyberPlayer instances = CyberPlayer.getInstances(null);
            if(instances!=null){
                instances.Cyber_onSensorChanged(event);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    public void setCallBack(CloudSensorCallBack cloudSensorCallBack) {
        this.mCallBack = cloudSensorCallBack;
    }

    private CloudSensorCallBack mCallBack;

    /**
     * 开启传感器
     *
     * @param sensortype 对应Sensor
     * @param gapTime    上传间隔时间
     * @return
     */
    public byte sensorOpen(int sensortype, int gapTime) {
        // Returns 0 when registration succeeds and 1 otherwise. gapTime is passed as
        // registerListener's sampling period, which Android reads in microseconds. If
        // registerListener throws, the result stays 1 and the callback is not told.
        byte openAsyncResult = 1;
        try {
            boolean registerListener = sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(sensortype), gapTime);
            openAsyncResult = (byte) (registerListener ? 0 : 1);
            String result = "";
            if (openAsyncResult == 1) {
                result = "don't find this sensor :" + sensortype;
            }
            if (mCallBack != null) {
                mCallBack.sensorOpen(sensortype, openAsyncResult == 0, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        CloudLogUtil.i(TAG, "sensor open : " + sensortype + ";result:" + openAsyncResult);
        return openAsyncResult;
    }

    private byte sensorClose(int sensortype) {
        // The result becomes 1 only when unregisterListener throws.
        byte result = 0;
        String errorInfo = "";
        try{
            sensorManager.unregisterListener(sensorEventListener, sensorManager.getDefaultSensor(sensortype));
        }catch (Exception e){
            e.printStackTrace();
            errorInfo = "this sensor close error:" + sensortype+";"+e.getMessage();
            result=1;
        }

        if (mCallBack != null) {
            if(result == 1 && errorInfo.isEmpty()){
                errorInfo = "don't find this sensor :" + sensortype;
            }
            mCallBack.sensorClose(sensortype, result == 0, errorInfo);
        }
        CloudLogUtil.i(TAG, "sensor close : " + sensortype + ";result:" + result);
        return result;
    }

    public void allSensorClose() {
        for (int i = 0; i < sensorList.length; i++) {
            int type = sensorList[i];
            sensorClose(type);
        }
    }

    public void allSensorOpen(int gapTime) {
        for (int i = 0; i < sensorList.length; i++) {
            int type = sensorList[i];
            sensorOpen(type, gapTime);
        }
    }

    /**
     * result starts at 1, so an unknown sensor type is confirmed as failed, and so is an option
     * other than 0, 1 or 2 for a single sensor. For type 0 (all sensors) the confirmation is
     * always 0, whatever each sensor's outcome. Option 2 closes and then reopens so that a new
     * interval takes effect.
     */
    private void sensorControl(int sensortype, byte switchstatus, int gaptime, int seq) {
        byte result = 1;
        switch (sensortype) {
            case 0:
                if (switchstatus == 1) {
                    allSensorOpen(gaptime);
                } else if (switchstatus == 2) {
                    allSensorClose();
                    allSensorOpen(gaptime);
                } else if (switchstatus == 0) {
                    allSensorClose();
                }
                result = 0;
                break;
            case Sensor.TYPE_ACCELEROMETER: //加速度
            case Sensor.TYPE_GRAVITY: //重力
            case Sensor.TYPE_GYROSCOPE: //陀螺仪
            case Sensor.TYPE_LINEAR_ACCELERATION: //线性加速度
            case Sensor.TYPE_MAGNETIC_FIELD: //磁场
                if (switchstatus == 1) {
                    result = sensorOpen(sensortype, gaptime);
                } else if (switchstatus == 2) {
                    sensorClose(sensortype);
                    result = sensorOpen(sensortype, gaptime);
                } else if (switchstatus == 0) {
                    result = sensorClose(sensortype);
                }
                break;
            default:
                CloudLogUtil.e(TAG, "no Adaptation this sensor:" + sensortype);
                break;
        }
        CyberPlayer instances = CyberPlayer.getInstances(null);
        if (instances != null) {
            instances.Cyber_onSendConfirmData(result, seq);
        }
    }

    public int bytesToIntReverse(byte [] b){
        // Reads four bytes as a little-endian int: {0x10, 0x27, 0, 0} gives 10000.
        return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
    }
    public void parseSensorInfo(String info) {
        byte[] bTemp;
        // ISO-8859-1 maps each char 0-255 to one byte of the same value, so the command's raw
        // bytes come back unchanged.
        bTemp=info.getBytes(Charset.forName("ISO-8859-1"));
        // Layout: bytes 0-3 are the sensor type, byte 4 the action, bytes 5-8 the interval and
        // bytes 9-12 the sequence number, all little-endian. Longer input is accepted, and the
        // extra bytes are ignored.
        if (bTemp.length < 13) {
            CloudLogUtil.e(TAG, "sensor cmd length error:" + bTemp.length);
            return;
        }
        int sensorType;   // 传感器类型
        byte sensorOption; // 操作：0停止1开启2修改
        int sensorInterval; // 上报间隔
        int seq;
        byte[] data = new byte[4];
        System.arraycopy(bTemp, 0, data, 0, data.length);//截取传感器类型
        sensorType = bytesToIntReverse(data);
        sensorOption = bTemp[4];
        System.arraycopy(bTemp, 5, data, 0, data.length);
        sensorInterval = bytesToIntReverse(data);
        System.arraycopy(bTemp, 9, data, 0, data.length);//截取传感器编号
        seq = bytesToIntReverse(data);

        Log.d(TAG,"receive sensor cmd sensorType:"+sensorType+" action:"+sensorOption+"accuracy: "+sensorInterval+"seq: "+seq);
        sensorControl(sensorType, sensorOption, sensorInterval,seq);
    }

    public void release() {
        // The callback is cleared first, so the closes done here are not reported to it.
        mCallBack =null;
        if(sensorManager!=null){
            allSensorClose();
        }
        sensorEventListener=null;
    }
}
