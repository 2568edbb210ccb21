/*
 * Wraps a native low-delay library and a CyberDecoderSync decoder. Construction logs device
 * details and the native library version, creates the decoder, and sets the native log level from
 * CyberConfig; after that, start and stop pass through to the decoder. start takes its surface
 * from the CyberPlayer instance rather than from its surface argument, and only logs when that
 * instance or its surface is missing.
 */
package com.cloud.cyber.decoder;

import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.cloud.cyber.CyberPlayer;
import com.cloud.cyber.utils.CyberLogUtil;
import com.caltetix.CyberConfig;

import java.io.File;

public class CyberMediaCodecLowDelay{

    private static final String TAG = "CyberMediaCodec";
    private File file;
    private CyberDecoder mDecoder;

    public CyberMediaCodecLowDelay() {
        CyberLogUtil.i(TAG,"CyberMediaCodecLowDelay()构造方法" + "  Build.MANUFACTURER:" + Build.MANUFACTURER);
        CyberLogUtil.i(TAG,"当前设备系统版本:"+ Build.VERSION.SDK_INT);
        CyberLogUtil.i("CyberSDK", "delay so Version "+getliblowdelayversion());
        mDecoder = new CyberDecoderSync(this);

        // DEBUG_MODE forces verbose logging. Otherwise LOG_LEVEL 200, 300, 400 and 500 map to
        // INFO, DEBUG, ERROR and VERBOSE, 600 passes 9 as given, and any other value leaves the
        // native level untouched.
        if(CyberConfig.DEBUG_MODE){
            setLogLevel(Log.VERBOSE);
        }else{
            if (CyberConfig.LOG_LEVEL == 500){
                setLogLevel(Log.VERBOSE);
            }else if (CyberConfig.LOG_LEVEL == 200){
                setLogLevel(Log.INFO);
            }else if (CyberConfig.LOG_LEVEL == 400){
                setLogLevel(Log.ERROR);
            }else if (CyberConfig.LOG_LEVEL == 600){
                setLogLevel(9);
            }else if (CyberConfig.LOG_LEVEL == 300){
                setLogLevel(Log.DEBUG);
            }
        }

    }

    private void setLogLevel(int verbose) {
        setLogLevelLowDelay(verbose);
    }

    public void start(Surface surface, int device_width, int device_height) {
        CyberLogUtil.e(TAG, "media start " + " ENTER ");
        if (CyberPlayer.getInstances(null) != null && CyberPlayer.getInstances(null).getSurface() != null) {
            mDecoder.start(CyberPlayer.getInstances(null).getSurface(), device_width, device_height);
        } else {
            CyberLogUtil.e(TAG, "未获取到CyberPlayer实例");
        }
        CyberLogUtil.e(TAG, "media start " + " LEAVE");
    }

    /**
     * start1 and stop1 only write a log line.
     */
    public void start1() {
        CyberLogUtil.i(TAG,"wang audio start1");
    }

    public void stop() {
        CyberLogUtil.e(TAG, "media stop " + "ENTER :");
        mDecoder.stop();
        CyberLogUtil.e(TAG, "media stop " + "LEAVE :");
    }


    public void stop1() {
        CyberLogUtil.i(TAG,"wang audio stop1");
    }

    //------------jni方法
    public native int getliblowdelayversion();

    public native int getVideoBuf(byte[] buf);//拷贝视频buffer方法

    public native void setLogLevelLowDelay(int level);

    public native int getVideoType();

    public native void clearVideoBuffer();

    static {
        // Runs when the class is initialized, so the native library is loaded before the
        // constructor calls getliblowdelayversion.
        System.loadLibrary("CyberPlayer_mediacodec_lowdelay");
    }

}
