/*
 * Runs the dongle connection for either of two transports. Without an ip and port it drives a
 * local hidraw or USB host driver; with them it drives a VmSocket connection. The constructor
 * loads the native library and picks the mode. It then starts a read thread that, on each pass,
 * executes one task from a lock-guarded queue and reads one 32-byte report. Outgoing work takes
 * one of two routes. addTask feeds that internal queue. The keyboard, sensor and mouse task
 * methods hand work to the VmSocket or to the check runnable's secondary, primary and tertiary
 * queues. The version handshake ties these together: connect requests the version, and the version
 * tasker is re-queued until DongleManager marks the dongle ready.
 */
package com.kw.dongle.usbhost;

import android.content.Context;
import android.os.Process;

import com.kw.yz24g.jni.InteractionDataUtil;
import com.kw.yz24g.parse.UsbMsgEvent;
import com.kw.keyboard.util.LogUtils;
import com.kw.yz24g.task.GetDongleVersionTasker;
import com.kw.yz24g.task.Tasker;
import com.kw.yz24g.task.WriteTasker;
import com.kw.yz24g.vmsocket.VmSocket;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class KwUsbManager implements GetDongleVersionTasker.DongleVersionListener , DongleStatusListener {
    private static volatile KwUsbManager manager = null;
    /**
     * 主要负责HID Raw及 usbhost 模式的管理
     */
    private boolean dongleReady = false;
    /**
     * Record the last value given to the matching setNeed... method; the drivers or socket receive
     * the same value there.
     */
    private boolean keyboardEnabled = true;
    private boolean sensorEnabled = true;
    private boolean mouseEnabled = true;

    /**
     * Stored and forwarded as the read tag (Android) or socket device id (PC) by setDeviceId.
     */
    private int deviceId = -1;
    private KwManagerCallBack callBack = null;
    public HidrawDongle hidDriver = null;
    public UsbHostDongle usbDriver = null;
    /**
     * Exists only in Android mode; addSensorTask feeds its primary queue, addKeyboardTask its
     * secondary and addMouseTask its tertiary.
     */
    private  DeviceCommandRunnable checkRunnable = null;
    private  Thread checkThread = null;

    private VmSocket vmSocket = null;
    private UsbMsgEvent msgEvent = null;
    private GetDongleVersionTasker versionTask = null;
    /**
     * Cleared by release; the read loop stops at its next check of this flag.
     */
    private volatile boolean running = true;
    private volatile boolean waiting = false;
    /**
     * True only when the constructor got a non-empty ip and a non-zero port; release resets it.
     */
    private boolean pcMode = false;
    private Thread readThread = null;
    private long lastActiveTime = 0L;
    /**
     * Guards taskQueue between addTask and pollTask, which run on different threads.
     */
    private Lock lock = null;
    private Condition condition = null;
    private Queue<Tasker> taskQueue = null;
    /**
     * Written by driver status callbacks through onDongleStatus; starts at 1 so the loop reads
     * right away, and 0 makes the loop idle in 1-second steps.
     */
    private volatile int dongleStatus = 1;

    private boolean connected = false;


    public static boolean debugEnabled = false;
    public static boolean versionStatus = false;

    private KwUsbManager(Context context, KwManagerCallBack callBack, String libPath, String ip, int vmPort){
        super();
        // A null libPath loads the library by name from the app's native libraries; otherwise
        // libPath must be a full file path. It loads before any InteractionDataUtil call.
        if(libPath == null) {
            System.loadLibrary("YzInit");
        }else{
            System.load(libPath);
        }
        lock = new ReentrantLock();
        condition = lock.newCondition();
        taskQueue = new LinkedList<Tasker>();
        connected = false;
        this.callBack = callBack;
        // For example, ip null or port 0 selects Android mode; a non-empty ip with port 5000
        // selects PC mode.
        if(ip == null || ip.equals("") || vmPort == 0) {
            LogUtils.v("KwUsbManager initAndroid Version:20200224_1000");
            LogUtils.v("Add instanse to null");
            // Both drivers are created here; connect later decides which one is used, trying
            // hidraw first.
            hidDriver = HidrawDongle.getInstance(this.callBack,this);
            usbDriver = UsbHostDongle.getInstance(context, this.callBack,this);

            /**
             * only android need check thread
             */
            if(checkRunnable == null){
                checkRunnable = new DeviceCommandRunnable(this);
                checkThread = new Thread(checkRunnable);
                checkThread.setName("checkThread");
                checkThread.start();
            }
            hidDriver.setStatusListener(this);
            usbDriver.setStatusListener(this);
            if(pcMode){
                vmSocket.registerDongleStatus(this);
            }
        }else{
            LogUtils.v("KwUsbManager initPC");
            pcMode = true;
            vmSocket = VmSocket.getInstance(this,ip,vmPort, this.callBack);
        }

        if (readThread == null) {
            // Each pass idles while the dongle status is 0, runs at most one queued task, reads
            // one report into the same 32-byte buffer, then sleeps 1 ms, at audio thread priority.
            readThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] data = new byte[32];
                    Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
                    while (running) {
                        // dongle reported offline: idle until its status changes
                        if(dongleStatus == 0){
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }
                        if (waiting) {
                            try {
                                LogUtils.v("startReadThread readThread wait");
                                readThread.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // A task queued through addTask therefore waits for the current read to
                        // finish, and a burst of tasks is spread over several passes.
                        if(!taskQueue.isEmpty()) {
                            pollTask().execute();
                        }
                        if (pcMode) {
                            if (vmSocket.isConnectSuccess()) {
                                vmSocket.readDataBySocket(data);
                            }
                        } else {
                            readData(data);
                        }
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        readThread.setName("readThread");
        readThread.start();
    }

    /**
     * In Android mode the id goes to both drivers, because either one may end up open.
     */
    public final void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
        if(pcMode){
            vmSocket.setDeviceId(deviceId);
        }else{
            hidDriver.setReadTag(deviceId);
            usbDriver.setReadTag(deviceId);
        }
    }

    /**
     * Asks the native layer to encode a status request into the shared msgEvent; when it reports
     * data, the bytes are parsed and queued as a write on the read-thread queue.
     */
    public final void readDeviceStatus() {
        if(msgEvent == null) {
            msgEvent = new UsbMsgEvent();
        }
        boolean getSendData = InteractionDataUtil.readDevicesStatus(this.msgEvent);
        LogUtils.v("readDevicesStatus getSendData:"+getSendData);
        if(getSendData){
            UsbMsgEvent msgEvent = this.msgEvent;
            if(msgEvent != null){
                byte[] protoData = msgEvent.getMsg_byte();
                if(protoData != null) {
                    DataParser parser = new DataParser();
                    parser.parse(protoData);

                    addTask(new WriteTasker(this,parser));
                }
            }
        }
    }

    /**
     * In Android mode this connects first when not yet connected; the version request is queued
     * through the keyboard route (the check runnable's secondary queue), not the read-thread
     * queue.
     */
    public final void requestDongleVersion() {
        if(!connected) {
            if (!pcMode) {
                connect();
            }
        }
        if(this.msgEvent == null) {
            this.msgEvent = new UsbMsgEvent();
        }

        boolean getSendData = InteractionDataUtil.getVersion(this.msgEvent);
        LogUtils.v("getDongleVersion getSendData:"+getSendData);
        if(getSendData){
            UsbMsgEvent msgEvent = this.msgEvent;
            if(msgEvent != null){
                byte[] protoData = msgEvent.getMsg_byte();
                if(protoData != null) {
                    DataParser parser = new DataParser();
                    parser.parse(protoData);
                    versionTask = new GetDongleVersionTasker(this,parser,this);
                    addKeyboardTask(versionTask);
                }
            }
        }
    }

    /**
     * Returns null when the queue is empty; the lock is held only for the poll.
     */
    public final Tasker pollTask() {
        lock.lock();
        try {
            return this.taskQueue.poll();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void onGetDongleVersionListener(GetDongleVersionTasker tasker) {
        if(!dongleReady) {
            addSensorTask(tasker);
        }
    }

    public final boolean isDongleReady() {
        return this.dongleReady;
    }

    public final void setNeedSensorData(boolean needed) {
        this.sensorEnabled = needed;
        if(pcMode){
            vmSocket.setNeedSensorData(needed);
        }else{
            hidDriver.setWriteNotify(needed);
            usbDriver.setWriteNotify(needed);
        }
    }
    public final boolean isConnected() {
        return this.connected;
    }

    public final void clearConnected() {
        this.connected = false;
    }

    public final void runCheck() {
        if(checkRunnable != null) {
            checkRunnable.clearSecondary();
        }else{
            LogUtils.v("checkRunnable is Null");
        }
    }

    /**
     * Clearing the static instance lets the next getInstance build a fresh manager with new
     * threads. PC mode always returns true; Android mode returns the close result of whichever
     * driver is open.
     */
    public final boolean release() {
        boolean result = true;
        this.running = false;
        this.dongleReady = false;
        manager = null;
        if(pcMode){
            vmSocket.exitSocket();
            vmSocket.exit();
            result = true;
            pcMode = false;
        }else {

            if (hidDriver.isOpened()) {
                result = hidDriver.closeDongle();
            } else {
                result = usbDriver.closeUsbHost();
            }
            checkRunnable.stop();
            checkThread = null;
        }
        return result;
    }

    public final void setDongleReady(boolean ready) {
        this.dongleReady = ready;
    }

    public static KwUsbManager getInstance(Context context, KwManagerCallBack callBack, String libPath, String ip, int port){
        if(manager == null){
            synchronized (KwUsbManager.class) {
                if(manager == null){
                    manager = new KwUsbManager(context,callBack,libPath,ip,port);
                }
            }
        }
        return  manager;
    }

    public final void setNeedKeyboardData(boolean needed) {
        this.keyboardEnabled = needed;
        if(pcMode){
           vmSocket.setNeedKeyboardData(needed);
        }else{
            hidDriver.setReadNotify(needed);
            usbDriver.setReadNotify(needed);
        }
    }


    /**
     * Hidraw is tried first, and its result is passed to the USB driver as its hidraw flag; USB
     * host is tried only when hidraw fails. Once connected and until the dongle is ready, each
     * call queues another version request.
     */
    public final boolean connect() {
        if(!connected && !pcMode) {
            connected = hidDriver.openDongle();
            usbDriver.setHidrawUnsupported(connected);
            if(!connected) {
                connected = usbDriver.openUsbHost();
            }
        }
        if(this.connected && !dongleReady) {
            requestDongleVersion();
        }
        return this.connected;
    }

    /**
     * In PC mode no bytes are copied into data; 32 or 0 only reflects whether the socket can be
     * read.
     */
    public final int readData(byte[] data) {
        if(pcMode){
            return vmSocket.isCanRead()?32:0;
        }else {
            if (hidDriver.isOpened()) {
                return hidDriver.readData(data, this);
            } else {
                return usbDriver.readData(data);
            }
        }
    }

    /**
     * The value is forwarded to the check runnable's removeByDeviceId.
     */
    public final void setCheckInterval(int interval) {
        if(checkRunnable != null){
            checkRunnable.removeByDeviceId(interval);
        }else{
            LogUtils.v("checkRunnable is Null");
        }
    }

    public final void setDevicesCallback(KwDevicesCallback callback) {
        LogUtils.v("registerKwDevicesCallback....");
        if(pcMode){
            vmSocket.registerKwDevicesCallback(callback);
        }else {
            // Both drivers get the callback, as in setDeviceId, since either one may be the open
            // one.
            hidDriver.setDevicesCallback(callback);
            usbDriver.setDevicesCallback(callback);
        }
    }

    /**
     * type is used only on the USB host path; the hidraw path ignores it.
     */
    public final  int  writeData(byte[] data, int type) {
        if(pcMode){
            return vmSocket.writeDataBySocket(data);
        }else {
            if (hidDriver.isOpened()) {
                return hidDriver.writeData(data, false);
            } else {
                return usbDriver.writeData(data, type, false);
            }
        }
    }

    public final boolean isPcMode() {
        return pcMode;
    }

    /**
     * Null taskers are dropped; a missing socket or check runnable only logs.
     */
    public final void addKeyboardTask(Tasker tasker) {
        if(tasker != null){
            if(pcMode){
                if(vmSocket != null) {
                    vmSocket.addKeyboardTasker(tasker);
                }else{
                    LogUtils.v("mVmSocket is Null");
                }
            }else {
                if(checkRunnable != null){
                    checkRunnable.addSecondary(tasker);
                }else{
                    LogUtils.v("checkRunnable is Null");
                }
            }
        }
    }

    public final void addSensorTask(Tasker tasker) {
        if(tasker != null){
            if(pcMode){
                if(vmSocket != null) {
                    vmSocket.addSensorTasker(tasker);
                }else{
                    LogUtils.v("mVmSocket is Null");
                }
            }else {
                if(checkRunnable != null){
                    checkRunnable.addPrimary(tasker);
                }else{
                    LogUtils.v("checkRunnable is Null");
                }
            }
        }
    }

    public final void addMouseTask(Tasker tasker) {
        if(tasker != null){
            if(pcMode){
                if(vmSocket != null) {
                    vmSocket.addMouseTasker(tasker);
                }else{
                    LogUtils.v("mVmSocket is Null");
                }
            }else {
                if(checkRunnable != null){
                    checkRunnable.addTertiary(tasker);
                }else{
                    LogUtils.v("checkRunnable is Null");
                }
            }
        }
    }

    /**
     * The queue is unbounded, and each task is executed later on the read thread.
     */
    public final void addTask(Tasker tasker) {
        lock.lock();
        taskQueue.add(tasker);
        condition.signal();
        lock.unlock();
    }

    @Override
    public final void onDongleStatus(int status) {

        LogUtils.v("onDongleStatus="+status);
        dongleStatus = status;
    }

    /**
     * The methods from here down are aliases that forward to the methods above.
     */
    public static KwUsbManager create(Context context, KwManagerCallBack callBack, String libPath, String ip, int port) {
        return getInstance(context, callBack, libPath, ip, port);
    }

    public final void registerDevicesCallback(KwDevicesCallback callback) {
        setDevicesCallback(callback);
    }

    public final void setReadSensorsEnabled(boolean enabled) {
        setNeedSensorData(enabled);
    }

    public final void setCaptureKeyEnabled(boolean enabled) {
        setNeedKeyboardData(enabled);
    }

    public final void getReadThread(Tasker tasker) {
        addTask(tasker);
    }

    public final void addWriteTasker(Tasker tasker) {
        addTask(tasker);
    }

    public final void addWriteTask(Tasker tasker) {
        addTask(tasker);
    }

    public final void addSensorCtrlTasker(Tasker tasker) {
        addSensorTask(tasker);
    }

    public final void addDisableSysMouseTasker(Tasker tasker) {
        addMouseTask(tasker);
    }

    public final void addDisableSysKeyboardTasker(Tasker tasker) {
        addKeyboardTask(tasker);
    }
}
