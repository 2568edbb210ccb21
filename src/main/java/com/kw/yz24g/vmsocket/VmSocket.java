package com.kw.yz24g.vmsocket;

import com.kw.yz24g.jni.InteractionDataUtil;
import com.kw.yz24g.parse.UsbMsgEvent;
import com.kw.yz24g.task.GetDongleVersionTasker;
import com.kw.yz24g.task.Tasker;
import com.kw.dongle.usbhost.DataParser;
import com.kw.dongle.usbhost.DongleManager;
import com.kw.dongle.usbhost.DongleStatusListener;
import com.kw.dongle.usbhost.KwDevicesCallback;
import com.kw.dongle.usbhost.KwManagerCallBack;
import com.kw.dongle.usbhost.KwUsbManager;
import com.kw.keyboard.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class VmSocket implements GetDongleVersionTasker.DongleVersionListener, Runnable {

    /**
     * Error codes passed to KwManagerCallBack.onError.
     */
    public static final int USB_OFFLINE = 1;
    public static final int CONNECT_FAILED = 101;
    public static final int PORT_FILE_NOT_FOUND = 102;

    private final String TAG = "VmSocket ";

    private static volatile VmSocket instance;

    private String host = "10.0.2.2";
    private int port = 6666;
    private Socket socket = null;
    private InputStream in = null;
    private OutputStream os = null;

    private boolean socketConnectStatus = false;
    /**
     * Cleared by exit(); run() checks it once per pass, so the loop stops after its current pass.
     */
    private volatile boolean mActive = true;
    /**
     * While true, run() blocks on the mLock monitor at the start of a pass until setSuspend(false)
     * notifies it.
     */
    private boolean suspend = false;

    private KwUsbManager manager = null;

    private KwDevicesCallback devicesCallback = null;

    private KwManagerCallBack callBack = null;
    private Thread socketThread = null;

    /**
     * These flags and deviceId are not used here beyond being passed with each raw frame to
     * onSocketReadSuccess.
     */
    private boolean isNeedKeyboardData = true;
    private boolean isNeedSensorData = true;

    private int deviceId = -1;
    private boolean isNeedMouseData = true;

    private Lock mLock = null;
    private Condition mCondition = null;

    private Queue<Tasker> mTaskerQueue = null;
    private Queue<Tasker> mKeyboardTaskerQueue = null;
    private Queue<Tasker> mMouseTaskerQueue = null;

    private GetDongleVersionTasker mGetDongleVersionTasker = null;

    private DongleStatusListener mDongleStatus = null;

    /**
     * init() runs last and starts the worker thread, so every field it reads, including parseData,
     * is set first.
     */
    private VmSocket(KwUsbManager mManager,String host, int port, KwManagerCallBack mCallBack) {

        LogUtils.v(TAG + "Version:2019725");
        LogUtils.v("Change the way dongle is judged offline 0xcc to -52");

        callBack = mCallBack;
        manager = mManager;
        parseData = DongleManager.getInstance(mCallBack);
        this.host = host;
        this.port = port;
        init();
    }

    /**
     * Double-checked creation on the volatile field; once the instance exists, later calls return
     * it and their arguments have no effect.
     */
    public static VmSocket getInstance(KwUsbManager usbManager, String host, int prot, KwManagerCallBack mCallBack) {
        if (instance == null) {
            synchronized (VmSocket.class) {
                if (instance == null) {
                    instance = new VmSocket(usbManager, host, prot, mCallBack);
                }
            }
        }
        return instance;
    }

    private DongleManager parseData;


    private Tasker getKeyboardNextTasker() {

        Tasker T = null;
        mLock.lock();
        try {
            T = mKeyboardTaskerQueue.poll();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mLock.unlock();
        }
        return T;
    }

    private Tasker getMouseNextTasker() {
        Tasker mT = null;
        mLock.lock();
        try {
            mT = mMouseTaskerQueue.poll();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mLock.unlock();
        }
        return mT;
    }

    /**
     * The add methods share one lock and condition with the pollers; signal() wakes one thread
     * that may be awaiting mCondition.
     */
    public void addKeyboardTasker(Tasker T) {
        mLock.lock();
        mKeyboardTaskerQueue.add(T);
        mCondition.signal();
        mLock.unlock();
    }

    public void addMouseTasker(Tasker mT) {
        mLock.lock();
        mMouseTaskerQueue.add(mT);
        mCondition.signal();
        mLock.unlock();
    }

    public void addSensorTasker(Tasker T) {
        mLock.lock();
        mTaskerQueue.add(T);
        mCondition.signal();
        mLock.unlock();
    }

    /**
     * Uses a 1000 ms connect timeout. On failure it sleeps one second before reporting
     * CONNECT_FAILED and returning false, which paces the reconnect attempts in run(). The status
     * listener gets 1 as soon as the connect succeeds, before the streams are fetched.
     */
    public boolean connectPcSocket() {
        try {
            LogUtils.i("###connectPcSocket");
            socket = new Socket();
            InetSocketAddress inetSocketAddress = new InetSocketAddress(host, port);
            socket.connect(inetSocketAddress, 1000);
            if (socket.isConnected()) {
                if (mDongleStatus != null) {
                    mDongleStatus.onDongleStatus(1);
                }
                in = socket.getInputStream();
                os = socket.getOutputStream();
                LogUtils.v("###connectPcSocket Success");
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            if (callBack != null) {
                callBack.onError(CONNECT_FAILED);
            }
            LogUtils.i("###connectPcSocket connect Failed");
        }
        return false;
    }

    private void getDongleVersion() {
        UsbMsgEvent usbMsgEvent = new UsbMsgEvent();
        // The request bytes are built by JNI into the event; nothing is queued when that fails or
        // yields no bytes.
        boolean getSendData = InteractionDataUtil.getVersion(usbMsgEvent);
        LogUtils.v("getDongleVersion getSendData:" + getSendData);
        if (getSendData) {
            byte[] usbSend = usbMsgEvent.getMsg_byte();
            if (usbSend != null) {
                DataParser dp = new DataParser();
                dp.setData(usbSend);
                mGetDongleVersionTasker = new GetDongleVersionTasker(manager, dp, this);
                // Goes on the general queue, so run() executes it on the next pass.
                addSensorTasker(mGetDongleVersionTasker);
            }
        }
    }

    @Override
    public void onGetDongleVersionListener(GetDongleVersionTasker T) {
        // Puts the same tasker back on the queue while the dongle is still not ready, so the
        // version request repeats until it succeeds.
        if(!manager.isDongleReady()){
            addSensorTasker(T);
        }
    }

    public void exit() {
        mActive = false;
    }

    /**
     * Closes the socket and both streams and clears socketConnectStatus, so run() reconnects on
     * its next pass. It also marks the dongle not ready, which makes run() request the version
     * again once connected.
     */
    public void exitSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (os != null) {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        LogUtils.v("socket service is disconnect");

        socketConnectStatus = false;
        manager.setDongleReady(false);
    }

    public int getDeviceId() {
        return deviceId;
    }

    public Tasker getNextTasker() {
        Tasker T = null;
        mLock.lock();
        try {
            T = mTaskerQueue.poll();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mLock.unlock();
        }
        return T;
    }

    public synchronized void init() {

        mLock = new ReentrantLock();
        mCondition = mLock.newCondition();
        mTaskerQueue = new LinkedList<>();
        mKeyboardTaskerQueue = new LinkedList<>();
        mMouseTaskerQueue = new LinkedList<>();
        if (socketThread == null) {
            socketThread = new Thread(this);
        }
        socketThread.setName("socketThread");
        socketThread.start();
    }

    public boolean isCanRead() {
        // Needs the socket created by connectPcSocket; before the first attempt socket is null and
        // this throws.
        if (socket.isConnected()) {
            if (!socket.isInputShutdown()) {
                return true;
            }
        }
        return false;
    }

    public boolean isConnectSuccess() {
        return socketConnectStatus;
    }

    public boolean isNeedKeyboardData() {
        return isNeedKeyboardData;
    }

    public boolean isNeedMouseData() {
        return isNeedMouseData;
    }

    public boolean isNeedSensorData() {
        return isNeedSensorData;
    }

    public boolean isSuspend() {
        return suspend;
    }

    /**
     * Returns the byte count from the socket, or 0 when not connected. A frame of exactly 32 bytes
     * is expected. One whose first and last bytes are both -52 means the dongle dropped off:
     * devices are cleared, the listener gets 0, USB_OFFLINE is reported and nothing is parsed. Any
     * other count, such as -1 at end of stream or a short read of 20, tears the connection down
     * and reports CONNECT_FAILED.
     */
    public int readDataBySocket(byte[] usbReadData) {
        int readLength = 0;
        UsbMsgEvent usbMsgEvent = null;
        if (socketConnectStatus) {
            if (!socket.isInputShutdown()) {
                try {
                    /**
                     * 1.read 把数据读到数组中  返回长度是32 没断开是 -1为断开
                     * 2.获取的到的数据转把数据给上级
                     * 3.jni 解析
                     * 4.把结果给场景解析
                     **/

                    readLength = in.read(usbReadData);

                    if (readLength == 32) {
                        //数据长度正确查看是否掉线
                        if (-52 == usbReadData[0] && -52 == usbReadData[31]) {
                            //发送 0xcc 代表 通讯数据掉了
                            LogUtils.v(TAG + "dongle has disconnected");
                            manager.setDongleReady(false);
                            parseData.clearDevices();
                            if (mDongleStatus != null) {
                                mDongleStatus.onDongleStatus(0);
                            }
                            if (callBack != null) {
                                callBack.onError(USB_OFFLINE);
                            }
                            return readLength;
                        }
                    } else {
                        exitSocket();
                        manager.setDongleReady(false);
                        parseData.clearDevices();
                        if (callBack != null) {
                            callBack.onError(CONNECT_FAILED);
                        }
                        return readLength;
                    }

                    // A good frame goes raw to the devices callback along with the data-type flags
                    // and device id, then is parsed by JNI and handed to DongleManager, which
                    // sends the results on to the same callback.
                    if (devicesCallback != null) {
                        devicesCallback.onSocketReadSuccess(usbReadData, isNeedKeyboardData(), isNeedMouseData(), isNeedSensorData(), getDeviceId());
                    }

                    usbMsgEvent = new UsbMsgEvent();
                    InteractionDataUtil.parseJni(usbMsgEvent, usbReadData);
                    parseData.onMessage(usbMsgEvent, manager);

                } catch (IOException e) {
                    exitSocket();
                    manager.setDongleReady(false);
                    parseData.clearDevices();
                    if (callBack != null) {
                        callBack.onError(CONNECT_FAILED);
                    }
                    return readLength;
                }
            } else {
                exitSocket();
                manager.setDongleReady(false);
                parseData.clearDevices();
                if (callBack != null) {
                    callBack.onError(CONNECT_FAILED);
                }
                LogUtils.v("socket in isInputShutdown close");
            }
        }
        return readLength;
    }

    /**
     * The listener gets 1 on connect and 0 when an offline frame arrives.
     */
    public void registerDongleStatus(DongleStatusListener mDongleStatusListener) {
        this.mDongleStatus = mDongleStatusListener;
    }

    public void registerKwDevicesCallback(KwDevicesCallback mDevicesCallback) {
        devicesCallback = mDevicesCallback;
        // Passed on so DongleManager also reports parsed events to this callback.
        parseData.setDevicesCallback(mDevicesCallback);
    }

    @Override
    public void run() {
        while (mActive) {

            if (suspend) {
                try {
                    // Re-checking suspend inside the monitor keeps the thread from waiting after
                    // setSuspend(false) has already run.
                    synchronized (mLock) {
                        if (suspend) {
                            mLock.wait();
                        }
                    }
                    LogUtils.v("socket readThread wait");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (!socketConnectStatus) {
                socketConnectStatus = connectPcSocket();
                // Skips the rest of the pass, so no task runs until a connection exists.
                continue;
            }

            if (!manager.isDongleReady()) {
                mLock.lock();
                // Runs under mLock; the lock is reentrant, so addSensorTasker can take it again
                // inside. While the dongle stays not ready, each pass queues another version
                // request.
                getDongleVersion();
                mLock.unlock();
            }


            // Each pass runs at most one task per queue in the order general, keyboard, mouse, so
            // one busy queue cannot hold back the others.
            if (!mTaskerQueue.isEmpty()) {
                getNextTasker().execute();
            }

            if (!mKeyboardTaskerQueue.isEmpty()) {
                getKeyboardNextTasker().execute();
            }
            if (!mMouseTaskerQueue.isEmpty()) {
                getMouseNextTasker().execute();
            }
        }
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setNeedKeyboardData(boolean needKeyboardData) {
        isNeedKeyboardData = needKeyboardData;
    }

    public void setNeedMouseData(boolean needMouseData) {
        isNeedMouseData = needMouseData;
    }

    public void setNeedSensorData(boolean needSensorData) {
        isNeedSensorData = needSensorData;
    }

    /**
     * Sets suspend and, when clearing it, wakes run(), both under the mLock monitor. A thread that
     * has already passed the suspend check is unaffected.
     */
    public void setSuspend(boolean mSuspend) {
        synchronized (mLock) {
            suspend = mSuspend;
            if (!mSuspend) {
                LogUtils.v("socket readThread notify");
                mLock.notifyAll();
            }
        }
    }

    /**
     * Returns 32 after any successful write, whatever the array's length, and 0 when not
     * connected, when there is no stream or output is shut down, or when the write fails.
     */
    public int writeDataBySocket(byte[] data) {
            if (socketConnectStatus) {
                if (os != null) {
                    try {
                        if (!socket.isOutputShutdown()) {
                            os.write(data);
                            return 32;
                        } else {
                            LogUtils.v("socket os isOutputShutdown close");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    LogUtils.v("socket os is null");
                }
            }
        return 0;
    }
}
