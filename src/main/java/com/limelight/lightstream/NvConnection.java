/*
 * Runs one streaming session: start() spawns a thread that negotiates with the host over NvHTTP
 * (server info, display modes, HDR, resolution, frame rate, then launching, resuming or replacing
 * the app) and hands the result to the native MoonBridge connection. A static one-permit semaphore
 * allows one native connection at a time across instances, and permitHeld makes this instance
 * return the permit once, either when startConnection fails or in stop(). The send methods forward
 * input to MoonBridge; isMonkey is final and set false by the constructor, so they always reach
 * it.
 */
package com.limelight.lightstream;

import android.app.Activity;

import com.limelight.LimeLog;
import com.limelight.lightstream.av.audio.AudioRenderer;
import com.limelight.lightstream.av.video.VideoDecoderRenderer;
import com.limelight.lightstream.http.BitrateBean;
import com.limelight.lightstream.http.ClientIdManager;
import com.limelight.lightstream.http.DisplayModeBean;
import com.limelight.lightstream.http.LPHttpResponseException;
import com.limelight.lightstream.http.LimelightCryptoProvider;
import com.limelight.lightstream.http.NvApp;
import com.limelight.lightstream.http.NvHTTP;
import com.limelight.lightstream.jni.MoonBridge;

import java.io.IOException;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.AppSettings;
import unnamed.ConnectionContext;
import unnamed.DeviceInfo;

public class NvConnection {
    private String host;
    /**
     * Stays -1 until the constructor or setParams supplies the number passed to NvHTTP and
     * startConnection.
     */
    private int serverNumber = -1;
    private LimelightCryptoProvider cryptoProvider;
    private String uniqueId;
    private ConnectionContext context;
    /**
     * Filled by launchNotRunningApp from the launch reply and reported through stageLaunched; a
     * resumed session leaves it at its previous value, 0 on a fresh instance.
     */
    private long startWaitSec = 0;
    /**
     * flowId and userId stay null until setParams sets them, and both are sent with launch and
     * quit requests.
     */
    public String flowId;
    public String userId;
    private final boolean isMonkey;
    /**
     * Only one of these two values goes to startConnection, chosen by the config's HEVC support
     * flag.
     */
    private int VIDEO_FORMAT_H264 = 0x0001;
    private int VIDEO_FORMAT_H265 = 0x0100;
    private List<DisplayModeBean> displayModeBeans;

    private Activity mContext;
    // 只允许一个连接实例存在
    private static Semaphore connectionAllowed = new Semaphore(1);
    /**
     * True only while this instance holds the shared permit; compareAndSet(true, false) releases
     * it once even if both start()'s failure path and stop() run.
     */
    private final AtomicBoolean permitHeld = new AtomicBoolean(false);

    /**
     * Each instance gets its own random AES key and key id here; setParams later replaces host and
     * config but keeps both.
     */
    public NvConnection(String host, int serverNumber, String uniqueId, StreamConfiguration config, LimelightCryptoProvider cryptoProvider) {
        this.host = host;
        this.serverNumber = serverNumber;
        this.cryptoProvider = cryptoProvider;
        this.uniqueId = uniqueId;
        this.context = new ConnectionContext();
        this.context.streamConfig = config;
        try {
            // If the platform has no AES generator the exception is only printed and riKey stays
            // unset.
            this.context.riKey = generateRiAesKey();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        this.context.riKeyId = generateRiKeyId();
        this.isMonkey = false;
    }

    public static String findExternalAddressForMdns(String stunHostname, int stunPort) {
        return MoonBridge.findExternalAddressIP4(stunHostname, stunPort);
    }

    /**
     * 生成 128 位 AES 密钥
     */
    private static SecretKey generateRiAesKey() throws NoSuchAlgorithmException {
        // A 128-bit key encodes to 16 bytes, the raw form startConnection receives through
        // getEncoded().
        KeyGenerator keyGen = KeyGenerator.getInstance("AES");
        keyGen.init(128);
        return keyGen.generateKey();
    }

    private static int generateRiKeyId() {
        // Any int can result, negative ones included; start() writes it into the first four bytes
        // of a 16-byte block.
        SecureRandom random = new SecureRandom();
        return random.nextInt();
    }

    /**
     * Walks the server-info XML once and returns the modes found inside SupportedDisplayMode, or
     * null if that tag never appears. Any exception, including a non-200 status from
     * verifyResponseStatus or a non-numeric Width, is printed and swallowed, so the caller gets
     * whatever list was built so far. Example: a DisplayMode with Width 1920, Height 1080,
     * RefreshRate 60 and one Bitrate with Value 10000 yields one 1920x1080 bean at 60 holding one
     * bitrate entry.
     */
    private List<DisplayModeBean> getDisplayModeBeans(String response) {
        List<DisplayModeBean> list = null;
        BitrateBean bitrateTemp = null;
        DisplayModeBean displayModeBean = null;
        XmlPullParserFactory factory;
        try {
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(response));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("root")) {
                            verifyResponseStatus(parser);
                        }
                        // A second SupportedDisplayMode tag would start a new list and drop the
                        // modes already collected.
                        if ("SupportedDisplayMode".equals(parser.getName())) {
                            list = new ArrayList<>();
                        } else if ("DisplayMode".equals(parser.getName())) {
                            displayModeBean = new DisplayModeBean();
                        } else if (displayModeBean != null) {
                            if ("Width".equals(parser.getName())) {
                                displayModeBean.Width = new Integer(parser.nextText());
                            } else if ("Height".equals(parser.getName())) {
                                displayModeBean.Height = new Integer(parser.nextText());
                            } else if ("RefreshRate".equals(parser.getName())) {
                                displayModeBean.RefreshRate = new Integer(parser.nextText());
                            } else if ("Bitrate".equals(parser.getName())) {
                                bitrateTemp = new BitrateBean();
                            } else if (bitrateTemp != null) {
                                if ("Level".equals(parser.getName())) {
                                    bitrateTemp.name = parser.nextText();
                                } else if ("Value".equals(parser.getName())) {
                                    bitrateTemp.value = new Integer(parser.nextText());
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // A mode is kept only if the list already exists when its DisplayMode
                        // closes.
                        if (parser.getName().equals("DisplayMode") && displayModeBean != null) {
                            if (list != null) {
                                list.add(displayModeBean);
                            }
                        } else if (parser.getName().equals("Bitrate") && bitrateTemp != null) {
                            // bitrateTemp is created only inside the displayModeBean != null
                            // branch, so displayModeBean is set here.
                            displayModeBean.Bitrates.add(bitrateTemp);
                        }
                        break;
                    default:
                        break;
                }
                // nextText() leaves the parser on the element's end tag, so next() steps past it
                // and those end tags never reach the switch.
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Asks the host to launch the configured app id, passing flow id, user id and the HDR choice
     * made in startApp. A negative wait time becomes an IOException; any other value is kept in
     * startWaitSec.
     */
    private void launchNotRunningApp(NvHTTP http, ConnectionContext appInfo) throws IOException, XmlPullParserException {
        // Launch the app since it's not running
        LimeLog.server("LS http launch begin");
        startWaitSec = http.launchApp(appInfo, appInfo.streamConfig.getApp().getAppId(), flowId, appInfo.enableHdr, userId);
        if (startWaitSec < 0) {
            throw new IOException("Failed to launch application");
        }
    }

    /**
     * Negotiates in a fixed order: fetch server info, report the parsed modes, require both
     * version strings, settle HDR, resolution and frame rate into the context, resolve the app,
     * then launch, resume or replace it. Every failure surfaces as an exception, which start()
     * turns into stageFailed.
     */
    private void startApp() throws IOException, XmlPullParserException {
        LimeLog.server("LS http getserverinfo begin");
        NvHTTP http = new NvHTTP(context.serverAddress, serverNumber, uniqueId, cryptoProvider);
        String serverInfo;
        serverInfo = http.getServerInfo();
        displayModeBeans = getDisplayModeBeans(serverInfo);
        // The listener gets the modes before the version checks, so it may receive them even when
        // startup then fails, and the list may be null.
        context.connListener.stageServerInfo("serverinfo back", displayModeBeans);
        context.serverAppVersion = http.getServerVersion(serverInfo);
        if (context.serverAppVersion == null) {
            throw new IOException("server app version malformed");
        }
        context.serverGfeVersion = http.getGfeVersion(serverInfo);
        if (context.serverGfeVersion == null) {
            throw new IOException("server gfe version malformed");
        }
        context.enableHdr = context.streamConfig.getEnableHdr();
        // HDR stays on only if it was requested and bit 0x200 of the host's codec support mask is
        // set.
        if ((http.getServerCodecModeSupport(serverInfo) & 0x200) == 0 && context.enableHdr) {
            LimeLog.server("Your GPU does not support streaming HDR. The stream will be SDR.");
            context.enableHdr = false;
        }
        // Example: 3840x2160 against a host without 4K support becomes 1920x1080, while 2560x1440
        // passes unchanged because only heights of 2160 and up are checked.
        if (context.streamConfig.getHeight() >= 2160 && !http.supports4K(serverInfo)) {
            // 不支持
            LimeLog.server("Your PC does not have a supported GPU or LPM version for 4K streaming. The stream will be 1080p.");
            this.context.negotiatedWidth = 1920;
            this.context.negotiatedHeight = 1080;
        } else {
            this.context.negotiatedWidth = this.context.streamConfig.getWidth();
            this.context.negotiatedHeight = this.context.streamConfig.getHeight();
        }
        this.context.negotiatedFps = this.context.streamConfig.getRefreshRate();
        NvApp appInfo = context.streamConfig.getApp();
        // An app object that is not initialized is resolved by name from the host's list, and an
        // unknown name ends startup with an IOException.
        if (!context.streamConfig.getApp().isInitialized()) {
            // This is a deprecated app ID based app object. We need to get a real one
            LimeLog.info("Using deprecated app lookup method - Please specify an app ID in your StreamConfiguration instead");
            appInfo = http.getAppByName(context.streamConfig.getApp().getAppName());
            if (appInfo == null) {
                throw new IOException("The app " + context.streamConfig.getApp().getAppName() + " is not in LPM app list");
            }
        }

        // A fresh launch happens when getTalkingToRivr() returns 1 or the host reports current
        // game 0. Otherwise a session exists: with app 5 running and app 7 requested, 5 is quit
        // and 7 launched, while with 7 running, 7 is resumed.
        if ((ClientIdManager.getInstance().getTalkingToRivr() == 1)
                || (http.getCurrentGame(serverInfo) == 0)) {
            launchNotRunningApp(http, context);
        } else {
            try {
                if (http.getCurrentGame(serverInfo) != appInfo.getAppId()) {
                    // Cannot resume a different app than what is currently running
                    quitAndLaunch(http, context, appInfo.getAppId());
                } else if (!http.resumeApp(context)) {
                    throw new IOException("Failed to resume existing session");
                }
            } catch (LPHttpResponseException e) {
                // Host codes 470 and 525 become IOExceptions with user-facing text, and any other
                // code is rethrown unchanged.
                if (e.getErrorCode() == 470) {
                    throw new IOException("This session wasn't started by this device, " +
                            "so it cannot be resumed. End streaming on the original " +
                            "device or the PC itself and try again. (Error code: " + e.getErrorCode() + ")");
                } else if (e.getErrorCode() == 525) {
                    throw new IOException("The application is minimized. Resume it on the PC manually or quit the session and start streaming again.");
                } else {
                    // Throw everything else
                    throw e;
                }
            }

            // Logged after both the resume branch and the quit-and-launch branch.
            LimeLog.server("Resumed existing game session");
        }
    }

    /**
     * Unprefixed attributes have the empty namespace under the namespace-aware parser. A missing
     * status_code makes Integer.parseInt throw NumberFormatException, and any code other than 200
     * throws with status_message attached.
     */
    private void verifyResponseStatus(XmlPullParser parser) throws LPHttpResponseException {
        int statusCode = Integer.parseInt(parser.getAttributeValue("", "status_code"));
        if (statusCode != 200) {
            String statusMsg = parser.getAttributeValue("", "status_message");
            throw new LPHttpResponseException(statusCode, statusMsg);
        }
    }

    /**
     * A false reply from quitApp becomes code -1 and is rethrown by the catch below, and code 599
     * also logs an explanation first. The launch runs only after a successful quit.
     */
    protected void quitAndLaunch(NvHTTP http, ConnectionContext appInfo, int appId) throws IOException, XmlPullParserException {
        try {
            if (!http.quitApp(appId, userId, flowId)) {
                throw new LPHttpResponseException(-1, "Failed to quit previous session! You must quit it manually");
            }
        } catch (LPHttpResponseException e) {
            if (e.getErrorCode() == 599) {
                String errorMessage = "This session wasn't started by this device, " +
                        "so it cannot be quit. End streaming on the original " +
                        "device or the PC itself. (Error code: " + e.getErrorCode() + ")";
                LimeLog.error(errorMessage);
            }
            throw e;
        }
        launchNotRunningApp(http, appInfo);
    }

    /**
     * Changes the bitrate of the running native stream, whereas setBitRate only changes the stored
     * config.
     */
    public void sendBitRate(int bitRate) {
        if (!isMonkey)
            MoonBridge.sendBitRate(bitRate);
    }

    /**
     * This overload uses the single-controller native call; the next one adds a controller number
     * and active-gamepad mask and uses the multi-controller call.
     */
    public void sendControllerInput(short inputMap, byte leftTrigger, byte rightTrigger, short rightStickX, short rightStickY, short leftStickX, short leftStickY) {
        if (!isMonkey)
            MoonBridge.sendControllerInput(inputMap, leftTrigger, rightTrigger, rightStickX, rightStickY, leftStickX, leftStickY);
    }

    public void sendControllerInput(short controllerNumber, short activeGamepadMask, short buttonFlags, byte leftTrigger, byte rightTrigger, short rightStickX, short rightStickY, short leftStickX, short leftStickY) {
        if (!isMonkey)
            MoonBridge.sendMultiControllerInput(controllerNumber, activeGamepadMask, buttonFlags, leftTrigger, rightTrigger, rightStickX, rightStickY, leftStickX, leftStickY);
    }

    public void sendKeyboardInput(short keyMap, byte keyDirection, byte modifier) {
        if (!isMonkey) {
            MoonBridge.sendKeyboardInput(keyMap, keyDirection, modifier);
        }
    }

    /**
     * Down and up differ only in the first byte passed to sendMouseButton, 7 versus 8.
     */
    public void sendMouseButtonDown(final byte mouseButton) {
        if (!isMonkey) {
            MoonBridge.sendMouseButton((byte) 7, mouseButton);
        }
    }

    public void sendMouseButtonUp(final byte mouseButton) {
        if (!isMonkey) {
            MoonBridge.sendMouseButton((byte) 8, mouseButton);
        }
    }

    /**
     * Relative and absolute moves share sendMouseMove and differ only in the last byte, 6 versus
     * 0x08.
     */
    public void sendMouseMove(final short deltaX, final short deltaY) {
        if (!isMonkey) {
            MoonBridge.sendMouseMove(deltaX, deltaY, (byte) 6);
        }
    }

    public void sendMouseMoveAbsolute(final short deltaX, final short deltaY) {
        if (!isMonkey) {
            MoonBridge.sendMouseMove(deltaX, deltaY, (byte) 0x08);
        }
    }

    /**
     * Position down and up differ only in the third byte, 8 versus 9.
     */
    public void sendMousePositionDown(final byte mouseButton, final short left, final short top) {
        if (!isMonkey) {
            MoonBridge.sendMousePosition((byte) 1, mouseButton, (byte) 8, (byte) 9, left, top);
        }
    }

    public void sendMousePositionUp(final byte mouseButton, final short left, final short top) {
        if (!isMonkey) {
            MoonBridge.sendMousePosition((byte) 1, mouseButton, (byte) 9, (byte) 9, left, top);
        }
    }

    public void sendMouseScroll(final byte scrollClicks) {
        if (!isMonkey) {
            MoonBridge.sendMouseScroll(scrollClicks);
        }
    }

    /**
     * Overwrites settings for a later start(), keeping riKey, riKeyId and uniqueId. start()'s
     * thread reads host and config when it runs, so a call made after start() may or may not be
     * seen.
     */
    public void setParams(String host, int number, String flowId, String userId,
                          StreamConfiguration config, LimelightCryptoProvider cryptoProvider) {
        this.host = host;
        this.context.streamConfig = config;
        this.serverNumber = number;
        this.flowId = flowId;
        this.userId = userId;
        this.cryptoProvider = cryptoProvider;
    }

    /**
     * Returns at once and works on a new thread, so listener callbacks arrive off the caller's
     * thread. The order is stageStarting, HTTP negotiation, stageLaunched, then the permit wait
     * and the native start. A negotiation failure reports stageFailed and returns before the
     * permit is taken.
     */
    public void start(final AudioRenderer audioRenderer, final VideoDecoderRenderer videoDecoderRenderer,
                      final LightStreamConnectionListener listener,
                      final Activity activity) {
        this.mContext = activity;
        new Thread(
                () -> {
                    context.connListener = listener;
                    context.videoCapabilities = videoDecoderRenderer.getCapabilities();
                    context.deviceInfo = DeviceInfo.collect(activity);
                    String appName = context.streamConfig.getApp().getAppName();
                    context.serverAddress = host;
                    listener.stageStarting(appName);
                    try {
                        startApp();
                    } catch (Exception e) {
                        LimeLog.error("start app exception:" + e.getMessage());
                        listener.stageFailed(e.getMessage(), 0);
                        return;
                    }
                    listener.stageLaunched("launch app succ", startWaitSec);

                    // The block is 16 bytes, with riKeyId big-endian in the first four and zeros
                    // after; riKeyId 1 gives 00 00 00 01 followed by twelve zero bytes.
                    ByteBuffer byteBuffer = ByteBuffer.allocate(16);
                    byteBuffer.putInt(context.riKeyId);
                    try {
                        // Blocks until another instance's connection releases the permit through
                        // stop() or a failed startConnection; an interrupt reports stageFailed.
                        connectionAllowed.acquire();
                        permitHeld.set(true);
                    } catch (InterruptedException e) {
                        LimeLog.error("connectionAllowed exception:" + e.getMessage());
                        listener.stageFailed(e.toString(), 0);
                        return;
                    }
                    // The MoonBridge class lock keeps setup and start from interleaving with
                    // stop()'s stopConnection and cleanupBridge.
                    synchronized (MoonBridge.class) {
                        MoonBridge.setupBridge(videoDecoderRenderer, audioRenderer, listener);
                        LimeLog.server("LS startConnection begin,enableRTSP:" + AppSettings.getInstance().isRtspEnabled());
                        // Passes the negotiated size, fps and HDR flag, the raw AES key, the
                        // 16-byte key-id block, the H.265 or H.264 format value, and RTSP as 1 or
                        // 0.
                        int ret = MoonBridge.startConnection(context.serverAddress, serverNumber, context.serverAppVersion, context.serverGfeVersion, context.negotiatedWidth, context.negotiatedHeight,
                                context.negotiatedFps, context.streamConfig.getBitrate(), context.streamConfig.getMaxPacketSize(), context.streamConfig.getRemote(),
                                context.streamConfig.getAudioConfiguration(), context.streamConfig.getHevcSupported(),
                                context.enableHdr,
                                context.streamConfig.getHevcBitratePercentageMultiplier(),
                                context.streamConfig.getClientRefreshRateX100(), context.riKey.getEncoded(), byteBuffer.array(),
                                context.videoCapabilities, context.streamConfig.getTalkingToRivr(), context.streamConfig.getClientId(), context.streamConfig.getWithHWCursor(), context.streamConfig.getHevcSupported() ? VIDEO_FORMAT_H265 : VIDEO_FORMAT_H264,
                                AppSettings.getInstance().isRtspEnabled() ? 1 : 0);
                        // A nonzero result hands the permit back at once; on success it stays held
                        // until stop().
                        if (ret != 0) {
                            if (permitHeld.compareAndSet(true, false)) {
                                connectionAllowed.release();
                            }
                            return;
                        }
                    }

                }
        ).start();
    }

    public void stop() {
        // This runs before the MoonBridge lock is taken, so it can proceed even while start()'s
        // thread holds that lock inside startConnection.
        MoonBridge.interruptConnection();
        synchronized (MoonBridge.class) {
            MoonBridge.stopConnection();
            MoonBridge.cleanupBridge();
        }
        // Returns the permit taken in start(), if still held, letting the next start() proceed.
        if (permitHeld.compareAndSet(true, false)) {
            connectionAllowed.release();
        }
    }

    /**
     * Only updates the stored config, and only if one is set; an already running stream is not
     * told.
     */
    public void setBitRate(int bitrate) {
        if (context.streamConfig != null)
            context.streamConfig.setBitrate(bitrate);
    }
}
