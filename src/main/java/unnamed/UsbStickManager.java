/*
 * Connects USB sticks by vendor and product ID, reads each stick's serial, stores and reports it,
 * then keeps a heartbeat going while connected. A permission broadcast or a handler message with
 * what 1 opens the device. The product 6172 / vendor 121 device then goes through runSession, and
 * vendors 8380 and 9571 go through readSerialAsync, then optional server validation, then
 * startHeartbeat. Worker threads share the volatile connected flag, which ends every heartbeat
 * loop, and deviceAttached, which gates the permission retry. connectParams is copied into each
 * uploaded event. init must run before events arrive.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.egame.terminal.net.exception.TubeException;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UsbStickManager {

    // 安全相关
    private static String serverUrl;

    // 是否有设备接入
    private Boolean deviceAttached = true;

    private static UsbStickManager instance;
    private Context appContext;
    private UsbHandler usbHandler;
    /**
     * Base fields for every uploaded event. Each caller copies it into a new map before adding
     * status fields, so an upload never changes it. init and updateConnectParams replace it with
     * the caller's own map.
     */
    private Map<String, String> connectParams = new HashMap<>();
    /**
     * Volatile because the heartbeat loops on worker threads read it while the receiver and
     * setConnected write it; false ends both loops.
     */
    private volatile boolean connected = true;
    /**
     * Set to 1 only after the handler opens the 6172/121 device and starts runSession; a detach
     * puts it back to 0.
     */
    private int connectState = 0;
    /**
     * Sent as stick_type with every event; the permission receiver overwrites it per device.
     */
    private String stickType = "AYX-LSX2PE";
    private static String cachedKey;

    private UsbStickManager(Context context) {
        // Only the application context is kept, so the singleton doesn't hold on to the caller's
        // context.
        this.appContext = context.getApplicationContext();
    }

    /**
     * 获取单例实例
     */
    public static UsbStickManager getInstance(Context context) {
        // The first caller's context decides appContext; later calls return the same object
        // whatever context they pass.
        if (instance == null) {
            instance = new UsbStickManager(context);
        }
        return instance;
    }

    // ====================== 核心安全方法 ======================

    /**
     * 加载设备密钥
     */
    private static byte[] loadSecret() {
        return UsbDeviceManager.getSecretKey();
    }

    /**
     * 发送指令读取序列号
     */
    private byte[] readSerialNumber() {
        // Fixed request frame sent with the flag false. The reply is logged raw and in hex, then
        // HexUtil.decodeResponse extracts the serial bytes; readSerialAsync treats a null result
        // as a failed read.
        byte[] sendCmd = new byte[]{(byte) 0XAA, (byte) 0X03, (byte) 0X02, (byte) 0XFE, (byte) 0X55};
        // 数据发送并且获得返回
        byte[] serinum = UsbDeviceManager.transfer(sendCmd, false);
        UsbLogger.log("Result Serinum : " + Arrays.toString(serinum));

        UsbLogger.log("send 16 data : " + HexUtil.toHexString(sendCmd));
        UsbLogger.log("result 16 data :" + HexUtil.toHexString(serinum));
        // 解析返回
        byte[] airSerinum = HexUtil.decodeResponse(serinum);
        UsbLogger.log("result Serinum 16 data:" + Arrays.toString(airSerinum));
        return airSerinum;
    }


    /**
     * 获取接收的 secret（密钥）
     */
    private static byte[] loadSecretKey() {
        return UsbDeviceManager.getReceivedSecret();
    }

    /**
     * Adds connect_type and stick_type to the given map and uploads it as one event. Because it
     * writes into the map it receives, every caller passes a fresh copy of connectParams.
     */
    private void saveConnectParams(Map<String, String> params) {
        params.put("connect_type", "usb2.4G");
        params.put("stick_type", stickType);
        EventUploader.upload(appContext, "sepcial_handle", params);
    }

    private void validateDevice(byte[] inputArr, final String gameName, String serinum) {
        // Nothing is sent unless both a package name and a serial are present.
        if (gameName == null || serinum == null) {
            return;
        }
        // The sign parameter is the MD5 of the salt, package name and serial joined in that order.
        String key = Md5Util2.md5("YOUR_SIGN_SALT" + gameName + serinum);
        String url = serverUrl + "/api/v2/tv/cloud//handle_v2/validate.json?package_name=" + gameName
                + "&handle_device_num=" + serinum + "&sign=" + key;
        HttpClient3.getClient().get(url, new JsonResultParser<JSONObject>() {

            @Override
            public JSONObject doInBackground(JSONObject jsonObject1) throws Exception {
                return jsonObject1;
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Only a response with code 0 and an ext object goes on. ext.randomKey becomes the
                // key for encryptCommand, which sends the raw serial bytes back to the stick.
                if (jsonObject != null) {
                    UsbLogger.log("response Json : " + jsonObject);
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        JSONObject extJson = jsonObject.optJSONObject("ext");
                        if (extJson != null) {
                            String randomKey = extJson.optString("randomKey");
                            byte[] openReslt = encryptCommand(inputArr, randomKey);
                            UsbLogger.log("openReslt :" + Arrays.toString(openReslt));
                            // Byte 3 of the stick's reply is checked. A value of 0x01 starts the
                            // 3-second heartbeat and any other value does nothing. A reply of
                            // three bytes or fewer is only logged.
                            if (openReslt != null && openReslt.length > 3) {
                                byte openStatus = openReslt[3];
                                if (openStatus == 0x01) {
                                    // start heart beat
                                    startHeartbeat();
                                }
                            } else {
                                UsbLogger.log("设备返回值错误");
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(TubeException e) {
                // A failed request is only logged; there is no retry here.
                UsbLogger.log("请求失败");
            }
        });
    }

    private byte[] readVersion() {
        // Fixed version request sent with the flag false. The raw reply is returned without
        // decoding, and readSerialAsync only logs it.
        byte[] sendVersionCmd = new byte[]{(byte) 0XAA, (byte) 0X04, (byte) 0X01, (byte) 0X01, (byte) 0XFE, (byte) 0X55};
        UsbLogger.log("send 16 data : " + HexUtil.toHexString(sendVersionCmd));
        // 数据发送并且获得返回
        byte[] version = UsbDeviceManager.transfer(sendVersionCmd, false);
        return version;
    }

    /**
     * Used when permission is refused. It waits 10 seconds on a new thread, then asks for
     * permission again through usbHandler, unless a detach has cleared deviceAttached meanwhile.
     */
    private void scheduleSerialRead(final UsbDevice device) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(10000);
                    if (deviceAttached) {
                        UsbDeviceManager.requestPermission(appContext, device, usbHandler);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void saveSerial(String hexspiNumber) {
        // Overwrites any earlier serial in private preferences, then announces the save by
        // broadcast. runSession stores a hex string here, while readSerialAsync stores the decimal
        // form.
        appContext.getSharedPreferences("yun_swtich", Context.MODE_PRIVATE).edit().putString("stick_serinum", hexspiNumber).apply();


        Intent intent = new Intent();
        intent.setAction("action_save_serinum_success");
        appContext.sendBroadcast(intent);
    }

    private void startHeartbeat() {
        final byte[] heartData = new byte[5];
        heartData[0] = (byte) 0xAA;
        heartData[1] = (byte) 0x03;
        heartData[2] = (byte) 0x06;
        // Checksum byte: 256 - 6 % 256 = 250, which the byte cast stores as 0xFA, so bytes 2 and 3
        // sum to 256.
        heartData[3] = (byte) (256 - heartData[2] % 256);
        heartData[4] = (byte) 0x55;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs until connected turns false. The flag is read before each sleep, so
                // stopping takes up to one more 3-second sleep and send. Replies are only logged,
                // and an interrupt is printed while the loop goes on.
                while (connected) {
                    try {
                        Thread.sleep(3000L);
                        byte[] heartResult = UsbDeviceManager.transfer(heartData, false);
                        UsbLogger.log("heartResult :" + Arrays.toString(heartResult));
                    } catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Builds a 20-byte frame: three fixed bytes, the input from index 3, a checksum, then 0x55,
     * with zeros after. The input must be at most 15 bytes to fit. UsbCrypto encrypts the frame
     * with the key string's bytes, it is sent with the flag false, and the stick's raw reply is
     * returned.
     */
    private byte[] encryptCommand(byte[] inputArr, String key) {
        byte[] keySend = new byte[20];
        keySend[0] = (byte) 0xBB;
        keySend[1] = (byte) 0x12;
        keySend[2] = (byte) 0x03;
        System.arraycopy(inputArr, 0, keySend, 3, inputArr.length);

        int crc = 0;
        // 计算一开始的加和
        for (int i = 0; i < inputArr.length; i++) {
            crc += inputArr[i];
        }

        // Makes byte 2, the data bytes and the checksum sum to a multiple of 256. Example: byte 2
        // = 3 and data {0x10, 0x20} sums to 48, so (3 + 48) % 256 = 51 and 256 - 51 = 205 (0xCD);
        // 3 + 48 + 205 = 256. Negative data bytes still give the right byte, since the cast keeps
        // the value mod 256.
        int checkOutReslt = (256 -
                ((int) (int) keySend[2] + crc) % 256);
        keySend[3 + inputArr.length] = (byte) checkOutReslt;
        keySend[3 + inputArr.length + 1] = (byte) 0x55;

        byte[] airInputByte = key.getBytes();
        byte[] encrKeyArr = UsbCrypto.encrypt(airInputByte, keySend);

        byte[] rawKeyArr = UsbDeviceManager.transfer(encrKeyArr, false);
        UsbLogger.log("send 16 key data : " + HexUtil.toHexString(rawKeyArr));
        return rawKeyArr;
    }


    /**
     * Posts the encrypted device record with timeout(5000) and retry(3) set on the request. The
     * response is only logged and onFailed ignores errors. An exception while building the body is
     * printed, and the post is then skipped.
     */
    private void reportDevice(String serinums) {
        RequestConfig.RequestConfigBuilder builder = new RequestConfig.RequestConfigBuilder();
        JSONObject jsObject = new JSONObject();
        try {
            jsObject.put("manufacturerId", "C050");
            jsObject.put("version", "1.0");
            jsObject.put("decryptData", buildEncryptedPayload(serinums));
            jsObject.put("timeStamp", "" + System.currentTimeMillis());

            RequestConfig build = builder.body(new JsonResponseBody(jsObject)).timeout(5000).retry(3).build();
            HttpClient3.getClient().post("http://open.api.example/api/v2/tv/cloud/game/ctei_proxy", build, new ResponseCallback2<String>() {


                @Override
                public String doInBackground(String s) throws Exception {
                    return s;
                }

                @Override
                public void onSuccess(String resJson) {
                    UsbLogger.log("resJson :" + resJson);
                }

                @Override
                public void onFailed(TubeException e) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isSupported() {
        return UsbDeviceManager.closeDevice();
    }

    /**
     * Serializes the device record, with the serial as both ctei and sn. The date is local time as
     * yyyy-MM-dd HH:mm:ss in the default time zone, and ip and parentDevMac come from
     * connectParams. org.json drops a key whose value is null, so a missing entry leaves that
     * field out. CryptoUtil encrypts the JSON text; if anything throws, the empty string is
     * returned.
     */
    private String buildEncryptedPayload(String serinum1) {
        String encryKey = "";
        JSONObject object = new JSONObject();
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format_one = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formatTime = format_one.format(date);
        String parentDectMac = connectParams.get("parentDevMac");
        String parentIp = connectParams.get("parentIp");
        try {
            object.put("ctei", serinum1);
            object.put("sn", serinum1);
            object.put("mac", "000000000000");
            object.put("ip", parentIp);
            object.put("parentDevMac", parentDectMac);
            object.put("linkType", "1");
            object.put("fmwVersion", "1.0");
            object.put("date", formatTime);
            object.put("rptType", "1");
            object.put("timeStamp", "" + System.currentTimeMillis());
            String jsonString = object.toString();
            UsbLogger.log("jsonString : " + jsonString);
            encryKey = CryptoUtil.encrypt(jsonString, "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryKey;
    }

    /**
     * Worker thread for vendors 8380 and 9571. It reads the version, which is only logged, then
     * the serial. The decimal string from hexToDecimal is what gets stored and reported, and
     * validation receives both the raw bytes and that string. Callers pass isLsxpro = true for
     * products 20531 and 20533, which skips validation.
     */
    private void readSerialAsync(final boolean isLsxpro) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] version = readVersion();
                UsbLogger.log("Result Verison : " + Arrays.toString(version));
                UsbLogger.log("result 16 data :" + HexUtil.toHexString(version));
                byte[] serinum = readSerialNumber();
                if (serinum != null) {
                    String hexspiNumber = HexUtil.toHexString(serinum);
                    UsbLogger.log("16 data serinum : " + hexspiNumber);
                    UsbLogger.log("10 data serinum : " + HexUtil.hexToDecimal(hexspiNumber));
                    String serinums = HexUtil.hexToDecimal(hexspiNumber);

                    // 存储 serinum
                    saveSerial(serinums);

                    // 上报
                    reportDevice(serinums);
                    if (!isLsxpro) {
                        // 校验
                        validateDevice(serinum, "cn.egame.terminal.cloudtv", serinums);
                    }
                } else {
                    UsbLogger.log("数据返回异常");
                }
            }
        }).start();
    }

    /**
     * Worker thread for the product 6172 / vendor 121 device. It requests the serial and stores
     * the decrypted reply as hex. Unless the serial ends the session early, it sends the serial
     * back and, on a positive reply, uploads status 1. It then sends a heartbeat every second
     * until connected turns false, and finally uploads status 2 with the usage time.
     */
    private void runSession() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 获取 secret
                byte[] secret = loadSecret();
                byte[] getSecret = loadSecretKey();
                // 只记录是否取到，不输出密钥内容
                UsbLogger.log(" produce secret：: " + (secret == null ? "null" : "***"));
                UsbLogger.log(" get secret: " + (getSecret == null ? "null" : "***"));
                // ================ 1. 获取设备序列号 ==================
                byte[] requestSerData = new byte[StickProtocol.PACKET_LENGTH];
                requestSerData[0] = (byte) 0xAA;       //帧头
                requestSerData[1] = (byte) 0x03;
                requestSerData[2] = (byte) 0x01;
                requestSerData[3] = (byte) 0x00;
                requestSerData[4] = (byte) 0xFF;
                requestSerData[5] = (byte) 0x55;             //帧尾

                UsbLogger.log(" 获取序列号明文: " + Arrays.toString(requestSerData));
                // Sent with the flag true, unlike the 8380/9571 path; UsbCrypto decrypts the reply
                // before use, and a null result ends the session before anything is stored.
                byte[] serReslt = UsbDeviceManager.transfer(requestSerData, true); // 加密请求返回的serinum
                UsbLogger.log(" 返回序列号明文: " + Arrays.toString(serReslt));
                byte[] decryptRequestSerData = UsbCrypto.decrypt(serReslt); // 解密返回的 serinum

                if (decryptRequestSerData == null) {
                    UsbLogger.log("sry , serinum is null");
                    return;
                }
                UsbLogger.log(" 获取到设备号: " + Arrays.toString(decryptRequestSerData));
                String terminalId = HexUtil.toHexString(decryptRequestSerData);
                // 保存serinum
                saveSerial(terminalId);

                // A copy, so connect_statu, use_time and terminal_serinum don't stay in
                // connectParams for later events.
                Map<String, String> params = new HashMap<>(connectParams);
                params.put("connect_statu", "0");
                params.put("use_time", "0");
                params.put("terminal_serinum", terminalId);
                saveConnectParams(params);
                // A serial whose hex starts with 02 ends the session here, after the status 0
                // upload, with no open request or heartbeat.
                if (terminalId.startsWith("02")) {
                    return;
                }

                // ========= 2. 发送设备号加密数据 ===========
                byte[] openZNQ = new byte[StickProtocol.PACKET_LENGTH];
                openZNQ[0] = (byte) 0xAA;
                openZNQ[1] = (byte) 0x12;
                openZNQ[2] = (byte) 0x02;
                // The decrypted serial must be at most PACKET_LENGTH - 5 bytes, or the copy and
                // the checksum writes run past the packet.
                System.arraycopy(decryptRequestSerData, 0, openZNQ, 3, decryptRequestSerData.length);

                int crcSer = 0;
                for (int i = 0; i < decryptRequestSerData.length; i++) {
                    crcSer += decryptRequestSerData[i];
                }

                // Same checksum rule as encryptCommand: byte 2 (here 2), the serial bytes and this
                // byte sum to a multiple of 256.
                int checkOutReslt = (256 -
                        ((int) (int) openZNQ[2] + crcSer) % 256);
                openZNQ[3 + decryptRequestSerData.length] = (byte) checkOutReslt;
                openZNQ[3 + decryptRequestSerData.length + 1] = (byte) 0x55;

                UsbLogger.log(" 发送序列号明文: " + Arrays.toString(openZNQ));
                byte[] openResult = UsbDeviceManager.transfer(openZNQ, true);
                if (openResult == null) {
                    UsbLogger.log("sry , openResult is null");
                    return;
                }
                UsbLogger.log("收到开关明文: " + Arrays.toString(openResult));
                // Any reply without 0x01 at byte 3 ends the thread with no further upload.
                if (openResult.length > 3 && openResult[3] == (byte) 0x01) {
                    Map<String, String> params1 = new HashMap<>(connectParams);
                    params1.put("connect_statu", "1");
                    params1.put("use_time", "0");
                    saveConnectParams(params1);
                    UsbLogger.log("验证成功，打开开关");
                    // Usage time starts after the status 1 upload.
                    long startTime = System.currentTimeMillis();
                    try {
                        // Each tick sleeps 1 second, then sends the fixed heartbeat through
                        // sendOnly without reading a reply. An interrupt leaves the loop early and
                        // still reaches the status 2 upload.
                        while (connected) {
                            Thread.sleep(1000);
                            byte[] heardData = new byte[6];
                            heardData[0] = (byte) 0xAA;
                            heardData[1] = (byte) 0x03;
                            heardData[2] = (byte) 0x04;
                            heardData[3] = (byte) 0x00;
                            heardData[4] = (byte) 0xFC;
                            heardData[5] = (byte) 0x55;

                            UsbLogger.log("发送心跳明文： " + Arrays.toString(heardData));
                            UsbDeviceManager.sendOnly(heardData, true);
                        }
                    } catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                    }

                    long closeTime = System.currentTimeMillis();
                    UsbLogger.log("close device , closeTime :" + closeTime);
                    // Whole seconds, truncated: a session of 125,400 ms reports use_time 125.
                    long mills = (closeTime - startTime) / 1000;
                    UsbLogger.log(" mills :" + mills);

                    Map<String, String> clooseParams = new HashMap<>(connectParams);
                    clooseParams.put("connect_statu", "2");
                    clooseParams.put("use_time", "" + mills);
                    saveConnectParams(clooseParams);
                }
            }
        }).start();
    }

    /**
     * 初始化
     */
    public void init(Map<String, String> params) {
        // A null params leaves everything unchanged. Otherwise it creates the handler for scan and
        // permission results, keeps the caller's map itself as connectParams, and hands the
        // receiver and handler to UsbDeviceManager.
        if (appContext == null || params == null) {
            return;
        }
        usbHandler = new UsbHandler(appContext);
        connectParams = params;
        UsbDeviceManager.init(appContext, usbReceiver, usbHandler);
    }

    /**
     * Stop yun device
     */
    public void stop() {
        if (appContext != null) {
            // Only unregisters the receiver; connected is left as it is, so running heartbeat
            // loops go on until setConnected(false).
            UsbDeviceManager.unregisterReceiver(appContext);
        }
    }

    /**
     * Set server url
     */
    public void setServerUrl(String url) {
        serverUrl = url;
    }

    /**
     * Set connection state
     */
    public void setConnected(boolean isConnected) {
        // false ends the heartbeat loops in startHeartbeat and runSession after their current
        // sleep; the receiver sets it back to true on attach or a successful open.
        this.connected = isConnected;
    }

    /**
     * Update connect params
     */
    public void updateConnectParams(Map<String, String> params) {
        if (params != null) {
            // A null map is ignored; otherwise later events use the caller's map directly.
            connectParams = params;
        }
    }

    /**
     * The handler given to UsbDeviceManager. Message 1 carries a device that already has
     * permission, 2 reports a refusal, and 241 to 246 are errors that are only logged.
     */
    @SuppressLint("HandlerLeak")
    public class UsbHandler extends Handler {
        public WeakReference<Context> contextRef;

        public UsbHandler(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    UsbLogger.log("已有权限");
                    // 上报数据
                    Map<String, String> params = new HashMap<>(connectParams);
                    params.put("connect_statu", "");
                    params.put("use_time", "0");
                    saveConnectParams(params);
                    if (msg.obj == null) {
                        break;
                    }
                    UsbDevice device1 = (UsbDevice) msg.obj;
                    int productId = device1.getProductId();
                    int vendorId = device1.getVendorId();

                    UsbLogger.log("当前设备：" + device1.getDeviceName());
                    boolean result;

                    // Same device choice as the permission receiver, but this path neither sets
                    // stickType nor calls setConnected.
                    if (productId == 6172 &&
                            vendorId == 121) {

                        result = UsbDeviceManager.openAndVerify(device1);
                        if (!result) {
                            UsbLogger.log("获取权限的device open device: " + device1.getDeviceName() + " failed");
                            break;
                        } else {
                            UsbLogger.log("连接设备成功: " + device1.getDeviceName());
                        }
                        runSession();
                        // Set once runSession's thread has started, however that session later
                        // ends.
                        connectState = 1;
                    } else if (vendorId == 8380
                            || vendorId == 9571) {
                        result = UsbDeviceManager.openDevice(device1);
                        if (!result) {
                            UsbLogger.log("获取权限的device open device: " + device1.getDeviceName() + " failed");
                            break;
                        } else {
                            UsbLogger.log("连接设备成功: " + device1.getDeviceName());

                            if (productId == 20533
                                    || productId == 20531) {
                                readSerialAsync(true);
                            } else {
                                readSerialAsync(false);
                            }
                        }
                    }
                    break;
                case 2:
                    UsbLogger.log("MSG_USB_PERMISSION_NOT_GRANTED");
                    break;
                case 241:
                case 242:
                case 243:
                case 244:
                case 245:
                case 246:
                    UsbLogger.log("Error :" + msg.what);
                    break;
                default:
                    UsbLogger.log("Unknown message");
                    break;
            }
            super.handleMessage(msg);
        }

    }

    /**
     * 广播接收器
     */
    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            UsbLogger.log("broadcast action : " + action);
            if ("com.android.USB.Utility.USB_PERMISSION".equals(action)) {
                // Locks on the receiver object itself, so permission results handled here don't
                // overlap.
                synchronized (this) {
                    UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false))
                    {
                        boolean akResult;
                        if (usbDevice != null) {
                            int productId = usbDevice.getProductId();
                            int vendorId = usbDevice.getVendorId();
                            Map<String, String> clooseParams = new HashMap<>(connectParams);
                            clooseParams.put("connect_statu", "");
                            clooseParams.put("use_time", "0");

                            if (productId == 6172 &&
                                    vendorId == 121) {
                                // The stick type is set before the open, so it changes even if the
                                // open fails.
                                stickType = "LanShen X1Pro";
                                akResult = UsbDeviceManager.openAndVerify(usbDevice);
                                if (!akResult) {
                                    UsbLogger.log("open device: " + usbDevice.getDeviceName() + " failed");
                                } else {
                                    UsbLogger.log("收到广播，X1设备连接成功");
                                    // The event upload and setConnected(true) happen only after a
                                    // successful open; a failed open is only logged.
                                    saveConnectParams(clooseParams);
                                    setConnected(true);
                                    runSession();
                                }
                            } else if (vendorId == 8380 || usbDevice.getVendorId() == 9571) {
                                akResult = UsbDeviceManager.openDevice(usbDevice);
                                if (!akResult) {
                                    UsbLogger.log("open device: " + usbDevice.getDeviceName() + " failed");
                                } else {
                                    // 20531 keeps the default type and every other product gets
                                    // the second one, while the validation skip below covers both
                                    // 20531 and 20533.
                                    stickType = productId == 20531 ? "AYX-LSX2PE" : "AYX-LSX2PC";
                                    UsbLogger.log("收到广播，X2设备连接成功");
                                    setConnected(true);
                                    saveConnectParams(clooseParams);
                                    if (productId == 20531 ||
                                            productId == 20533) {
                                        readSerialAsync(true);
                                    } else {
                                        readSerialAsync(false);
                                    }
                                }
                            }
                        } else {
                            UsbLogger.error("There is no usb device existed");
                        }
                    }
                    else {
                        UsbLogger.log("需要权限");

                        Toast.makeText(context, "为了不影响您正常游戏，请选择“确定”允许“示例应用”访问该游戏设备。 推荐： “勾选”默认情况下用于该“USB”设备", Toast.LENGTH_LONG).show();
                        // Retries on its own thread after 10 seconds unless a detach clears
                        // deviceAttached first.
                        scheduleSerialRead(usbDevice);
                    }
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                // An attach sets both flags again before scanning, so a later retry and new
                // heartbeat loops can run.
                deviceAttached = true;
                setConnected(true);
                UsbDeviceManager.scanDevices(context, usbHandler);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                // connectState only tracks the handler's 6172/121 session, so any detach resets
                // it.
                if (connectState == 1) {
                    connectState = 0;
                }
                // Any detach clears deviceAttached, which cancels a pending permission retry. The
                // 6172/121 device and vendors 8380 and 9571 also stop the heartbeat loops.
                deviceAttached = false;
                UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (usbDevice != null) {
                    int productId = usbDevice.getProductId();
                    int vendorId = usbDevice.getVendorId();
                    if ((productId == 6172 && vendorId == 121) ||
                            vendorId == 8380 || vendorId == 9571) {
                        setConnected(false);
                    }
                }
            }
        }
    };

}
