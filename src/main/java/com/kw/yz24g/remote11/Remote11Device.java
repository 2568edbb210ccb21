/*
 * Wraps one remote, identified by its device id and online state, behind native calls. Each public
 * command passes the shared UsbMsgEvent to a static native method. When that call returns true and
 * the event carries bytes, the bytes are placed in a DataParser inside a WriteTasker and handed to
 * KwUsbManager.getReadThread. Enabling the sensor works differently: it builds a SensorCtrlTasker
 * with this object as listener and queues it with addSensorTask, and onSensorCtrlListener queues
 * it again for as long as sensorStatus stays true. A disable request or destory clears that flag
 * and ends the loop.
 */
package com.kw.yz24g.remote11;

import com.kw.yz24g.parse.UsbMsgEvent;
import com.kw.yz24g.task.SensorCtrlTasker;
import com.kw.yz24g.task.WriteTasker;
import com.kw.dongle.usbhost.DataParser;
import com.kw.dongle.usbhost.KwUsbManager;
import com.kw.keyboard.util.LogUtils;

/**
 * Description:接1.1遥控器jni操作类
 */
public class Remote11Device implements SensorCtrlTasker.SensorCtrlListener {

    /**
     * Becomes true only after an enable frame was built and its SensorCtrlTasker queued;
     * onSensorCtrlListener reads it to decide whether to queue the tasker again.
     */
    private boolean sensorStatus = false;//体感开关状态

    private KwUsbManager manager;//usb管理


    /**
     * Defaults to -1 and is only stored and returned; nothing in this class branches on it.
     */
    private int online = -1;
    private int deivceId = -1;//设备Id
    /**
     * Replaced on each enable request, while re-queuing uses the tasker instance passed back to
     * onSensorCtrlListener.
     */
    private SensorCtrlTasker mSensorCtrlTasker = null;//遥控器体感任务

    /**
     * Defaults to 0 and is passed unchanged to the native getHidConfig, so callers set it with
     * setFrameNum first.
     */
    private int frameNum=0;//Hid config次数
    public Remote11Device() {
    }

    public Remote11Device(KwUsbManager manager, int deivceId,int online ) {

        this.deivceId = deivceId;
        this.online = online;
        this.cmdResult = false;
        this.sendResult = 0;
        this.manager = manager;
        // The shared event is assigned only here, so every command uses the object created in this
        // constructor.
        if (null == event) {
            event = new UsbMsgEvent();
        }
    }

    @Override
    public String toString() {
        return "Remote11Device [manager=" + manager + ", online=" + online + ", deivceId=" + deivceId + "]";
    }

    public int getDeivceId() {
        return deivceId;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }


    /**
     * Holds only the native return of the latest command; each call overwrites it before
     * branching.
     */
    private boolean cmdResult;//JNI函数发送数据返回值
    private int sendResult;//向下操作 发送结果

    /**
     * 获取hid version
     * 接口中id为0表示一号，1表示二号
     */
    public void getHidVersion() {
        // The same pattern runs in every command below: if the native call returns false, or
        // returns true with a null message, nothing is queued and the log line is the only trace.
        cmdResult = getHidVersion(event, getDeivceId());
        LogUtils.v("1.1 getHidVersion getSendData:" + cmdResult + " id=" + getDeivceId());
        if (cmdResult) {
            byte[] old_data = event.getMsg_byte();
            if (old_data!=null){
                DataParser mDataParser = new DataParser();
                mDataParser.setData(old_data);
                WriteTasker m = new WriteTasker(manager, mDataParser);
                // The parser holding the frame bytes travels inside the WriteTasker; getReadThread
                // is the queueing call used by every command except the sensor enable path.
                manager.getReadThread(m);
            }
        }
    }

    /**
     * 设置hid version
     * 接口中id为0表示一号，1表示二号
     *
     * @param version
     */
    public void setHidVersion(int version) {
        cmdResult = setHidVersion(event, version, getDeivceId());
        LogUtils.v("1.1 setHidVersion getSendData:" + cmdResult + " id=" + getDeivceId());
        if (cmdResult) {
            byte[] old_data = event.getMsg_byte();
            if (old_data!=null){
                DataParser mDataParser = new DataParser();
                mDataParser.setData(old_data);
                WriteTasker m = new WriteTasker(manager, mDataParser);
                manager.getReadThread(m);
            }
        }
    }

    /**
     * 获取遥控器设备信息版本号
     * 接口中id为0表示一号，1表示二号
     */
    public void getVersion() {
        cmdResult = getDeviceVersion(event, getDeivceId());
        LogUtils.v("1.1 getVersion getSendData:" + cmdResult + " id=" + getDeivceId());
        if (cmdResult) {
            byte[] old_data = event.getMsg_byte();
            if (old_data!=null){
                DataParser mDataParser = new DataParser();
                mDataParser.setData(old_data);
                WriteTasker m = new WriteTasker(manager, mDataParser);
                manager.getReadThread(m);
            }
        }
    }

    /**
     * 获取遥控器键值(键盘按键，鼠标左右，滑轮)
     * 接口中id为0表示一号，1表示二号
     * frameNum需要设置
     */
    public void getHidConfig() {
        // frameNum is read at call time, so a later setFrameNum affects only the next request.
        cmdResult = getHidConfig(event, frameNum, getDeivceId());
        LogUtils.v("1.1 getHidConfig getSendData:" + cmdResult + " id=" + getDeivceId() + " frameNum=" + frameNum);
        if (cmdResult) {
            byte[] old_data = event.getMsg_byte();
            if (old_data!=null){
                DataParser mDataParser = new DataParser();
                mDataParser.setData(old_data);
                WriteTasker m = new WriteTasker(manager, mDataParser);
                manager.getReadThread(m);
            }
        }
    }

    /**
     * 回应遥控器上送键值的配置（键盘按键，鼠标左右，滑轮）
     * 接口中id为0表示一号，1表示二号
     */
    public void setHidConfig(int frame_index, int frame_num, int frame_length) {
        // No device id reaches the native layer here; the id appears only in the log line.
        cmdResult = setHidConfig(event, frame_index, frame_num, frame_length);
        LogUtils.v("1.1 setHidConfig getSendData:" + cmdResult + " id=" + getDeivceId());
        if (cmdResult) {
            byte[] old_data = event.getMsg_byte();
            if (old_data!=null){
                DataParser mDataParser = new DataParser();
                mDataParser.setData(old_data);
                WriteTasker m = new WriteTasker(manager, mDataParser);
                manager.getReadThread(m);
            }
        }
    }

    /**
     * 遥控器灵敏度控制 (鼠标按键速度)
     * 接口中id为0表示一号，1表示二号
     */
    public void setMouseResolution(int resolution) {
        // Unlike the other setters, the id comes before the value here, matching the native
        // (event, deviceId, resolution) order, so swapping them changes what is sent.
        cmdResult = setMouseResolution(event, getDeivceId(), resolution);
        LogUtils.v("1.1 setMouseResolution getSendData:" + cmdResult + " id=" + getDeivceId());
        if (cmdResult) {
            byte[] old_data = event.getMsg_byte();
            if (old_data!=null){
                DataParser mDataParser = new DataParser();
                mDataParser.setData(old_data);
                WriteTasker m = new WriteTasker(manager, mDataParser);
                manager.getReadThread(m);
            }
        }
    }

    /**
     * 获取遥控器灵敏度
     * 接口中id为0表示一号，1表示二号
     */
    public void readMouseResolution() {
        cmdResult = getMouseResolution(event, getDeivceId());
        LogUtils.v("1.1 getMouseResolution getSendData:" + cmdResult + " id=" + getDeivceId());
        if (cmdResult) {
            byte[] old_data = event.getMsg_byte();
            if (old_data!=null){
                DataParser mDataParser = new DataParser();
                mDataParser.setData(old_data);
                WriteTasker m = new WriteTasker(manager, mDataParser);
                manager.getReadThread(m);
            }
        }
    }

    /**
     * 遥控是否支持体感(体感开关),先读是否支持体感再操作
     * 接口中id为0表示一号，1表示二号
     */

    public void remoteSensorsCtrl(boolean on) {
        // Only an enable request on an already enabled sensor returns early; a disable request is
        // still sent when the flag is already false, e.g. on=false with sensorStatus=false still
        // reaches the native call.
        if (on == this.sensorStatus) {
            if (sensorStatus) {
                return;
            }
        }
        // The flag is cleared before the native call and set again only once the enable task is
        // queued, so it stays off when the call returns false or builds no frame.
        sensorStatus = false;
        cmdResult = remoteSensorsCtrl(event, getDeivceId(), on);
        LogUtils.v("1.1 remoteSensorsCtrl getSendData:" + cmdResult + " id=" + getDeivceId());
        if (cmdResult) {
            byte[] old_data = event.getMsg_byte();
            if (old_data!=null){
                DataParser mDataParser = new DataParser();
                mDataParser.setData(old_data);
                // Enabling goes through the sensor queue with this object as listener so the task
                // can be re-added later; disabling is a one-shot WriteTasker like the other
                // commands.
                if (on)
                {
                    mSensorCtrlTasker = new SensorCtrlTasker(manager, mDataParser, this);
                    sensorStatus = true;
                    manager.addSensorTask(mSensorCtrlTasker);
                }else {
                    WriteTasker m = new WriteTasker(manager, mDataParser);
                    manager.getReadThread(m);
                }
            }

        }

    }

    /**
     * 获取体感是否打开
     * 这个读不到体感开关
     * 接口中id为0表示一号，1表示二号
     */
    public void readSensorStatus() {
        // The reply is only queued; sensorStatus is not changed by this read.
        cmdResult = readSensorStatus(event, getDeivceId());
        LogUtils.v("1.1 readSensorStatus getSendData:" + cmdResult + " id=" + getDeivceId());
        if (cmdResult) {
            byte[] old_data = event.getMsg_byte();
            if (old_data!=null){
                DataParser mDataParser = new DataParser();
                mDataParser.setData(old_data);
                WriteTasker m = new WriteTasker(manager, mDataParser);
                manager.getReadThread(m);
            }
        }
    }

    /**
     * 获取系统鼠标状态
     * 接口中id为0表示一号，1表示二号
     */
    public void getSysMouseStatus() {
        cmdResult = getSysMouseStatus(event, getDeivceId());
        LogUtils.v("1.1 getSysMouseStatus getSendData:" + cmdResult + " id=" + getDeivceId());
        if (cmdResult) {
            byte[] old_data = event.getMsg_byte();
            if (old_data!=null){
                DataParser mDataParser = new DataParser();
                mDataParser.setData(old_data);
                WriteTasker m = new WriteTasker(manager, mDataParser);
                manager.getReadThread(m);
            }
        }
    }

    /**
     * 设置系统鼠标状态
     *
     * @param status
     */
    public void setSysMouseStatus(int status) {
        cmdResult = setSysMouseStatus(event, status, getDeivceId());
        LogUtils.v("1.1 setSysMouseStatus getSendData:" + cmdResult + " id=" + getDeivceId());
        if (cmdResult) {
            byte[] old_data = event.getMsg_byte();
            if (old_data!=null){
                DataParser mDataParser = new DataParser();
                mDataParser.setData(old_data);
                WriteTasker m = new WriteTasker(manager, mDataParser);
                manager.getReadThread(m);
            }
        }
    }

    /**
     * 鼠标灵敏度控制（体感开关后）
     * 接口中id为0表示一号，1表示二号
     */
    public void setMouseSensorsDataCtrl(int resolution, int Threshold) {
        // Only resolution and threshold are passed; the device id is not part of the native call.
        cmdResult = setMouseSensorsDataCtrl(event, resolution, Threshold);
        LogUtils.v("1.1 setMouseSensorsDataCtrl getSendData:" + cmdResult + " id=" + getDeivceId());
        if (cmdResult) {
            byte[] old_data = event.getMsg_byte();
            if (old_data!=null){
                DataParser mDataParser = new DataParser();
                mDataParser.setData(old_data);
                WriteTasker m = new WriteTasker(manager, mDataParser);
                manager.getReadThread(m);
            }
        }
    }

    /**
     * 接1.1
     * true 捕获按键数据    false 取消捕获
     *
     * @param val
     */
    public void enableCaptureKey(boolean val) {
        LogUtils.i("1.1 enableCaptureKey:"+getDeivceId());
        // No native call and no frame here: only the manager's capture flag and its device id
        // change.
        manager.setCaptureKeyEnabled(val);
        manager.setDeviceId(getDeivceId());
    }

    /**
     * 1.1 接口使用
     * true 捕获体感数据 false 取消捕获
     *
     * @param val
     */
    public void enableReadSensors(boolean val) {
        LogUtils.i("1.1 enableReadSensors:"+getDeivceId());
        // As with key capture, only manager state changes; nothing is sent to the remote.
        manager.setReadSensorsEnabled(val);
        manager.setDeviceId(getDeivceId());
    }

    /**左键专注操作*/
    /**
     * 接口相同
     * 读取左键专注操作模式
     */
    public void getMouseLeftFocusCtrl() {
        // Takes only the event, so this request carries no device id.
        cmdResult = getMouseLeftFocusCtrl(event);
        LogUtils.v("1.1 getMouseLeftFocusCtrl getSendData:" + cmdResult + " id=" + getDeivceId());
        if (cmdResult) {
            byte[] old_data = event.getMsg_byte();
            if (old_data!=null){
                DataParser mDataParser = new DataParser();
                mDataParser.setData(old_data);
                WriteTasker m = new WriteTasker(manager, mDataParser);
                manager.getReadThread(m);
            }
        }
    }

    /**
     * 接口相同
     * 按键按下或者释放时间，单位(0.1s),释放阈值
     * 设置左键专注操作
     *
     * @param p_time
     * @param p_threshold
     * @param r_time
     * @param r_threshold
     */
    public void setMouseLeftFocusCtrl(int p_time, int p_threshold, int r_time, int r_threshold) {
        // Times are in 0.1 s units, e.g. p_time=5 means 0.5 s; no Java-side range check is applied
        // before the native call.
        cmdResult = setMouseLeftFocusCtrl(event, p_time, p_threshold, r_time, r_threshold);
        LogUtils.v("1.1 setMouseLeftFocusCtrl getSendData:" + cmdResult + " id=" + getDeivceId());
        if (cmdResult) {
            byte[] old_data = event.getMsg_byte();
            if (old_data!=null){
                DataParser mDataParser = new DataParser();
                mDataParser.setData(old_data);
                WriteTasker m = new WriteTasker(manager, mDataParser);
                manager.getReadThread(m);
            }
        }
    }

    @Override
    public void onSensorCtrlListener(SensorCtrlTasker e) {
        // 体感开启时继续添加体感任务
        if (sensorStatus) {
            manager.addSensorTask(e);
        }
    }


    public boolean isSensorStatus() {
        return sensorStatus;
    }


    /**
     * 退出时处理操作
     */
    public void destory() {
        // Only the flag is cleared; no disable frame is built or sent here.
        sensorStatus = false;
    }

    public void setFrameNum(int frameNum) {
        // Takes effect on the next getHidConfig call; there is no range check.
        this.frameNum = frameNum;
    }

    /**
     * One event per instance, reused by every native call; each command reads getMsg_byte right
     * after its own call, so the bytes read belong to the latest call on this instance.
     */
    private UsbMsgEvent event;//与C交互类

    /**
     * Every native method is static and receives the per-instance event; the Java side treats true
     * as the signal to read event.getMsg_byte next.
     */
    private native static boolean getHidVersion(UsbMsgEvent event, int deviceId);

    private native static boolean setHidVersion(UsbMsgEvent event, int version, int deviceId);

    private native static boolean getDeviceVersion(UsbMsgEvent event, int deviceId);

    private native static boolean getHidConfig(UsbMsgEvent event, int frameNum, int deviceId);

    private native static boolean setHidConfig(UsbMsgEvent event, int frame_index, int frame_num, int frame_length);

    private native static boolean getMouseResolution(UsbMsgEvent event, int deviceId);

    private native static boolean setMouseResolution(UsbMsgEvent event, int deviceId, int resolution);

    private native static boolean remoteSensorsCtrl(UsbMsgEvent event, int deivceId, boolean on);

    private native static boolean readSensorStatus(UsbMsgEvent event, int deviceId);

    private native static boolean setMouseSensorsDataCtrl(UsbMsgEvent event, int resolution, int Threshold);

    private native static boolean receiveDeviceNotify(UsbMsgEvent event, int deviceId);

    private native static boolean getMouseLeftFocusCtrl(UsbMsgEvent event);

    private native static boolean getSysMouseStatus(UsbMsgEvent event, int deviceId);

    private native static boolean setSysMouseStatus(UsbMsgEvent event, int status, int deviceId);

    private native static boolean setMouseLeftFocusCtrl(UsbMsgEvent event, int p_time, int p_threshold, int r_time, int r_threshold);

    private void close() {

    }

    private void receiveDeviceNotify() {
        LogUtils.v("1.1 receiveDeviceNotify:" + getDeivceId());
        cmdResult = receiveDeviceNotify(event, getDeivceId());
        LogUtils.v("1.1 receiveDeviceNotify getSendData:" + cmdResult);
        if (cmdResult) {
            byte[] old_data = event.getMsg_byte();
            LogUtils.printBytes(old_data);
            if (old_data != null) {
                DataParser mDataParser = new DataParser();
                mDataParser.setData(old_data);
                WriteTasker m = new WriteTasker(manager, mDataParser);
                manager.getReadThread(m);
            }
        }
    }
}
