/*
 * Holds the stream settings for a play session: enums for frame rate, quality, bit rate and
 * orientation, plus the derived fps, the resolution and numeric tuning values. Setting a frame
 * rate or a quality level also updates fpsSetting, or width and height, and most setters log the
 * new value at level 9. init applies the current enums, records the start time, fills the version
 * strings and creates a fresh AES key and nonce.
 */
package unnamed;

import com.draletro.play.api.PlayBitRate;
import com.draletro.play.api.PlayFrameRate;
import com.draletro.play.api.PlayOrientation;
import com.draletro.play.api.PlayQualityLevel;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class PlayConfig {


    public PlayFrameRate frameRate = PlayFrameRate.F30;
    public PlayQualityLevel qualityLevel = PlayQualityLevel.P720;
    public PlayBitRate bitRate = PlayBitRate.MIDDLE;
    public PlayOrientation orientation = PlayOrientation.LANDSCAPE;

    /**
     * Set only by init, in epoch milliseconds; it is 0 before that.
     */
    private long startTime;

    public int fpsSetting = 30;
    public int minBitrate;
    public int maxBitrate;
    /**
     * When nonzero, getBitrate returns it in place of the bitRate enum.
     */
    public int bitrateKbps;
    /**
     * Default values; init replaces them through setQualityLevel.
     */
    public int width = 720;
    public int height = 1280;
    public boolean enableStreamHdr = true;
    public boolean fullScreen = false;
    public PlayExtras extras;
    public int appId;
    public int port;
    public int timeoutMs;
    public int maxRetries;
    public int heartbeatSec;
    public int bufferSize;
    public int jitterMs;
    public int latencyMs;
    public float scaleX;
    public float scaleY;
    public float zoom;
    public String clientVersion;
    public String sdkVersion;
    /**
     * Null when AES key generation failed.
     */
    public SecretKey secretKey;
    public int nonce;

    /**
     * Makes a new 128-bit AES key; returns null if no provider supports AES.
     */
    private SecretKey generateAesKey() {
        KeyGenerator generator = null;
        try {
            generator = KeyGenerator.getInstance("AES");
            generator.init(128); // 密钥长度为128位
            SecretKey key = generator.generateKey();

            return key;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

    private int generateNonce() {
        SecureRandom secureRandom = new SecureRandom();
        // Any int, negative values included.
        return secureRandom.nextInt();
    }

    /**
     * Restores only the rate, quality and fps defaults; width, height and the other fields keep
     * their values.
     */
    public void reset() {
        frameRate = PlayFrameRate.F30;
        qualityLevel = PlayQualityLevel.P720;
        bitRate = PlayBitRate.MIDDLE;
        fpsSetting = 30;
    }

    public void setBitrateKbps(int bitrateKbps) {
        Logger2.log(9, "DataCenter", "API-> setBitrateKbps=" + bitrateKbps);
        this.bitrateKbps = bitrateKbps;
    }

    public void setResolution(int x, int y) {
        Logger2.log(9, "DataCenter", "API-> setResolution=" + x + "x" + y);
        width = x;
        height = y;
    }

    public void setBitRate(PlayBitRate bitRate) {
        Logger2.log(9, "DataCenter", "API-> setBitRate=" + bitRate);
        this.bitRate = bitRate;
    }

    public void setFrameRate(PlayFrameRate frameRate) {
        this.frameRate = frameRate;
        int fps = 30;
        // F60, F30 and F120 map to their numbers; any other value falls back to 30.
        switch (frameRate) {
            case F60:
                fps = 60;
                break;
            case F30:
                fps = 30;
                break;
            case F120:
                fps = 120;
                break;

            default:
                fps = 30;
                break;
        }
        // Goes through setFpsSetting so that the change is logged.
        setFpsSetting(fps);
    }

    public void setOrientation(PlayOrientation orientation) {
        this.orientation = orientation;
    }

    /**
     * Integer 16:9 width: for example, 1440 gives 1440 * 16 / 9 = 2560. 480 is special-cased to
     * 848, since the formula would give 853.
     */
    private int widthForHeight(int height) {
        if (height == 480) {
            return 848;
        }
        return (height * 16) / 9;
    }

    public void setQualityLevel(PlayQualityLevel qualityLevel) {

        Logger2.log(9, "DataCenter", "API-> setQualityLevel=" + qualityLevel);
        // The 720 defaults serve P720 and any level not listed.
        int width = 1280;
        int height = 720;

        this.qualityLevel = qualityLevel;
        switch (qualityLevel) {
            case P480:
                height = 480;
                width = widthForHeight(height);
                break;
            case P4K:
                height = 2160;
                width = 3840;
                break;
            case P360:
                height = 360;
                width = 640;
                break;
            case P1080:
                height = 1080;
                width = 1920;
                break;
            case P720:
                break;
            case P1440:
                height = 1440;
                width = widthForHeight(height);
                break;
            default:
                break;
        }
        // Applying the size through setResolution logs the final value; for example, P480 gives
        // 848x480.
        setResolution(width, height);
    }

    public void setEnableStreamHdr(boolean enableStreamHdr) {
        Logger2.log(9, "DataCenter", "API-> setEnableStreamHdr=" + enableStreamHdr);
        this.enableStreamHdr = enableStreamHdr;
    }

    public int getBitrate() {
        if (bitrateKbps != 0) {
            return bitrateKbps;
        }
        // Falls back to the enum's declaration position rather than a kbps value, for example 0
        // for its first constant.
        return bitRate.ordinal();
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void setFullScreen(boolean fullScreen) {
        Logger2.log(9, "DataCenter", "API-> setFullScreen=" + fullScreen);
        this.fullScreen = fullScreen;
    }


    public long getStartTime() {
        return startTime;
    }

    public void setFpsSetting(int fpsSetting) {
        Logger2.log(9, "DataCenter", "API-> setFpsSetting=" + fpsSetting);
        this.fpsSetting = fpsSetting;
    }


    /**
     * Recomputes fps and resolution from the stored enums, so it overwrites any width, height and
     * fpsSetting set directly. Each call makes a new key and nonce.
     */
    public void init() {
        setFrameRate(frameRate);
        setQualityLevel(qualityLevel);
        this.startTime = System.currentTimeMillis();

        this.clientVersion = "7.1.409.0";
        this.sdkVersion = "3.15.0.164";

        this.secretKey = generateAesKey();
        this.nonce = generateNonce();
    }

    public void setHeartbeatSec(int heartbeatSec) {
        this.heartbeatSec = heartbeatSec;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public void setJitterMs(int jitterMs) {
        this.jitterMs = jitterMs;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void setLatencyMs(int latencyMs) {
        this.latencyMs = latencyMs;
    }

}
