/*
 * Helpers for the video and audio decoding path: they probe the device's codec list, recognise
 * marker bytes in stream packets, and build MediaFormat and AudioTrack settings. decoderSupport
 * runs every codec name through checkDecoder and checkDecoderCategory, which set hardware flags in
 * CyberConfig. getVideoFormat later reads those flags to add low-latency keys, so the probe must
 * run first. getRealWH updates CyberConfig.IS_VERTICAL_STREAM, which getVideoFormat reads together
 * with the CyberPlayer direction to decide on a 90 degree rotation.
 */
package com.cloud.cyber.utils;

import android.graphics.Point;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cloud.cyber.CyberPlayer;
import com.caltetix.CyberConfig;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DecoderUtils {

    /**
     * Build.PRODUCT values for which isUseEndFrame returns true. List.contains matches them
     * exactly and with case.
     */
    private static List<String> whiteDeviceList = new ArrayList<>();

    static {
        whiteDeviceList.add("VNS-AL00");
        whiteDeviceList.add("JER-AN10");
        whiteDeviceList.add("MHA-AL00");
        whiteDeviceList.add("LON-AL00");
        whiteDeviceList.add("BLA-AL00");
        whiteDeviceList.add("TAS-AL00");
        whiteDeviceList.add("HWI-AL00");
        whiteDeviceList.add("JEF-AN00");
        whiteDeviceList.add("VCE-AL00");
        whiteDeviceList.add("SEA-AL10");
        whiteDeviceList.add("NCE-AL00");
        whiteDeviceList.add("LYA-AL00");
        whiteDeviceList.add("TRT-AL00A");
        whiteDeviceList.add("INE-AL00");

        whiteDeviceList.add("POT-AL10");
        whiteDeviceList.add("EBG-AN00");
        whiteDeviceList.add("TNY-AL00");
        whiteDeviceList.add("OXF-AN00");


        whiteDeviceList.add("HMA-AL00");
        whiteDeviceList.add("EML-AL00");
        whiteDeviceList.add("CLT-AL00");
        whiteDeviceList.add("ELE-AL00");
        whiteDeviceList.add("VOG-AL00");

        whiteDeviceList.add("VOG-AL10");
    }

    private static String TAG = "CloudMediaCodec";




    /**
     * Reads the first eight bytes as a little-endian long, so {1,0,0,0,0,0,0,0} gives 1. Extra
     * bytes are ignored, and fewer than eight throw BufferUnderflowException.
     */
    public static long byte2Long(byte[] buf) {
        ByteBuffer bb = ByteBuffer.wrap(buf);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return bb.getLong();
    }

    public static double byte2double(byte[] arr){
        ByteBuffer bb = ByteBuffer.wrap(arr);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return bb.getDouble();
    }


    /**
     * 处理得到的解码器厂商
     *
     * @param decoder
     */
    private static void checkDecoder(String decoder) {
        Log.i("CloudSDK","decoder:"+decoder);
        // Null or empty names are skipped. One exact codec name also sets
        // CyberConfig.IS_NEWAMLOGIC, which getVideoFormat uses to pick its low-latency key, and
        // that name still goes through the category checks.
        if (!TextUtils.isEmpty(decoder)) {
            if ("OMX.amlogic.avc.decoder.awesome2".equals(decoder)) {
                CloudLogUtil.i("CloudSDK", "new amlogic Decoder");
                CyberConfig.IS_NEWAMLOGIC = true;
            }
            checkDecoderCategory(decoder);
        }
    }


    private static void checkDecoderCategory(String decoder) {
        // Matching is done on the lower-cased name. The HEVC check runs for every name, but each
        // vendor check returns after setting its flag, so one name sets at most one vendor flag,
        // in the order listed. A check whose flag is already true is passed over, and this code
        // never resets any flag.
        decoder = decoder.toLowerCase();
        if (!CyberConfig.SUPPORT_H265 && decoder.contains("hevc")) {
            CloudLogUtil.i("CloudSDK", "now device support h265");
            CyberConfig.SUPPORT_H265 = true;
        }

        if (!CyberConfig.IS_HISIDEOCDER && decoder.contains("decoder") && decoder.contains("hisi")) {
            CloudLogUtil.i("CloudSDK", "Hisi Decoder");
            CyberConfig.IS_HISIDEOCDER = true;
            return;
        }

        if (!CyberConfig.IS_GKDEOCDER && decoder.contains("decoder") && decoder.contains("omx.gk")) {
            CloudLogUtil.i("CloudSDK", "omx.gk Decoder");
            CyberConfig.IS_GKDEOCDER = true;
            return;
        }

        if (!CyberConfig.IS_QUANZHIDECODER && decoder.contains("decoder") && decoder.contains("quanzhi")) {
            CloudLogUtil.i("CloudSDK", "quanzhi Decoder");
            CyberConfig.IS_QUANZHIDECODER = true;
            return;
        }

        if (!CyberConfig.IS_MSTARDECODER && decoder.contains("decoder") && decoder.contains("omx.ms")) {
            CloudLogUtil.i("CloudSDK", "MSTAR Decoder");
            CyberConfig.IS_MSTARDECODER = true;
            return;
        }

        if (!CyberConfig.IS_MTKDEOCDER && decoder.contains("decoder") && decoder.contains("mtk")) {
            CloudLogUtil.i("CloudSDK", "MTK Decoder");
            CyberConfig.IS_MTKDEOCDER = true;
            return;
        }

        if (!CyberConfig.IS_AMLOGICDECODER && decoder.contains("decoder") && decoder.contains("amlogic")) {
            CloudLogUtil.i("CloudSDK", "amlogic Decoder");
            CyberConfig.IS_AMLOGICDECODER = true;
            return;
        }

    }


    //判断是不是正常的流
    public static boolean checkIsNormalStream(byte[] mArray) {
        // Expects a 00 00 00 01 start code followed by the ASCII text time. An array shorter than
        // eight bytes can throw ArrayIndexOutOfBoundsException.
        if (mArray[0] == 0 && mArray[1] == 0 && mArray[2] == 0 && mArray[3] == 1) {
            if (mArray[4] == 't' && mArray[5] == 'i' && mArray[6] == 'm' && mArray[7] == 'e') {
                return true;
            }
        }
        return false;
    }


    /**
     * 判断帧尾是否带有特征位
     *
     * @param pData  帧数据包
     * @param length 帧长度
     * @return 特征尾部的长度，没有则为0
     */
    public static int checkSpecialTailLen(byte[] pData, int length) {
        // Below 18 bytes the longest tail cannot fit, so 0 is returned before any copy.
        if (pData == null || length < 18) {
            return 0;
        }
        byte[] headSpecial = new byte[4];
        System.arraycopy(pData, length - 4, headSpecial, 0, 4);

        // Only a packet ending in 00 00 01 00 is examined further. The marker is then looked for
        // 17 and 16 bytes from the end, and the result is one more than the window size: a
        // 100-byte packet whose marker starts at index 83 gives 18.
        if (headSpecial[0] == 0x0 && headSpecial[1] == 0x0 && headSpecial[2] == 0x1 && headSpecial[3] == 0x0) {
            byte[] mArray17 = new byte[17];
            System.arraycopy(pData, length - 17, mArray17, 0, 17);

            byte[] mArray16 = new byte[16];
            System.arraycopy(pData, length - 16, mArray16, 0, 16);

            if (DecoderUtils.isHasSpecialTail(mArray17)) {
                return 18;
            }

            if (DecoderUtils.isHasSpecialTail(mArray16)) {
                return 17;
            }
        }

        return 0;
    }


    public static void decoderSupport() {
        Log.i("CloudSDK","decoderSupport");
        // Clears the first-probe flag, then passes the name of every codec the platform reports,
        // encoders included, to checkDecoder.
        CyberConfig.IS_FIRST_SUPPORT_DECODER = false;
        // The MediaCodecList constructor and getCodecInfos exist only from API 21; older releases
        // use the indexed static accessors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MediaCodecList sMCL = new MediaCodecList(MediaCodecList.ALL_CODECS);
            MediaCodecInfo[] sMediaCodecInfos = sMCL.getCodecInfos();
            for (int i = 0; i < sMediaCodecInfos.length; i++) {
                String name = sMediaCodecInfos[i].getName();
                checkDecoder(name);
            }
        } else {
            int count = MediaCodecList.getCodecCount();
            for (int i = 0; i < count; i++) {
                String name = MediaCodecList.getCodecInfoAt(i).getName();
                checkDecoder(name);
            }
        }


    }


    /**
     * AAC音频参数的AAC编码格式
     */
    public static MediaFormat getAudioFormat() {
        // Fixed at 44.1 kHz stereo AAC-LC with ADTS headers. The two csd-0 bytes are constant and
        // do not come from the stream.
        int sampleRate = 44100;
        int channelCount = 2;

        MediaFormat mediaFormat = new MediaFormat();
        mediaFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
        mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount);
        mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
        mediaFormat.setInteger(MediaFormat.KEY_IS_ADTS, 1);
        mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        byte[] audioSpecConfig = new byte[]{18, 18};
        ByteBuffer bb = ByteBuffer.wrap(audioSpecConfig);
        mediaFormat.setByteBuffer("csd-0", bb);

        return mediaFormat;
    }


    /**
     * 判断是否有特征位
     *
     * @param mArray
     * @return
     */
    public static boolean isHasSpecialTail(byte[] mArray) {
        // Needs at least seven bytes: 00 00 01 followed by four fixed bytes, starting at the first
        // byte of the window that checkSpecialTailLen passes.
        if (mArray[0] == 0 && mArray[1] == 0 && mArray[2] == 1) {
            if (mArray[3] == 0x1e && mArray[4] == 0x48 && mArray[5] == 0x53 && mArray[6] == 0x50) {
                return true;
            }
        }
        return false;
    }


    /**
     * 返回真实的宽高 如果是镜像翻转，需要交换宽高，确保宽高正确
     *
     * @return Point
     */
    public static Point getRealWH(int steam_width, int stream_height, int restartCount) {
        CloudLogUtil.i(TAG, "\u6d41\u7684\u5bbd\u9ad8:" + steam_width + ";" + stream_height + " restartCount = " + restartCount);
        // A stream wider than it is tall counts as horizontal; a square stream counts as vertical.
        if (steam_width > stream_height) {
            CyberConfig.IS_VERTICAL_STREAM = false;
        } else {
            CyberConfig.IS_VERTICAL_STREAM = true;
        }
        Point point = new Point();
        Point myPoint = CyberPlayer.getInstances(null).getSurfaceWH();
        CloudLogUtil.i(TAG, "SurfacView\u7684\u5bbd\u9ad8:" + myPoint.x + ";" + myPoint.y);


        //是不是切换
        boolean isChange = (restartCount % 2) == 0;

        // An even restartCount sets isChange. With direction 2, a stream narrower than the surface
        // height keeps the surface size; otherwise the stream size is swapped, so 1280x720 on a
        // 1920x1080 surface gives 720x1280. In the other directions, a 720-wide stream on a
        // 1080-wide surface returns the surface size on even counts and its own size on odd
        // counts. A wider stream does the reverse.
        if (CyberPlayer.getInstances(null).Cyber_getDirection() == 2) {//横屏
            if (steam_width < myPoint.y) {//流是竖屏 显示区域不变 ，有黑边
                point.x = myPoint.x;
                point.y = myPoint.y;
            } else {//流是横屏，宽高swap
                point.x = stream_height;
                point.y = steam_width;
            }
        } else if (steam_width < myPoint.x) {//竖屏
            if (isChange) {
                point.x = myPoint.x;
                point.y = myPoint.y;
            } else {
                point.x = steam_width;
                point.y = stream_height;
            }

        } else {
            if (isChange)  //竖屏
            {
                point.x = steam_width;
                point.y = stream_height;
            } else {
                point.x = myPoint.x;
                point.y = myPoint.y;
            }


        }


        return point;
    }


    public static MediaFormat getVideoFormat(int width, int height) {
        // The native call fills the vps, sps and pps arrays and writes their lengths into
        // offset[0..2]. Without a player or native handle the lengths stay 0 and no csd buffer is
        // set.
        byte[] vps = new byte[1024], sps = new byte[1024], pps = new byte[1024];
        int[] offset = new int[3];
        if (CyberPlayer.getInstances(null) != null && CyberPlayer.getInstances(null).Cyber_getNative() != null) {
            CyberPlayer.getInstances(null).Cyber_getNative().getVpsSpspps(CyberConfig.VideoType, vps, sps, pps, offset);
            CloudLogUtil.i(TAG, "Csd\u957f\u5ea6:" + offset[0] + ";" + offset[1] + ";" + offset[2]);
        }

        MediaFormat mediaFormat;
        // VideoType 3 selects HEVC. If the probe found no HEVC codec, a toast is posted on the UI
        // thread and null is returned, so callers must handle a null format.
        if (CyberConfig.VideoType == 3) {
            CloudLogUtil.i(TAG, "\u6b64\u6b21\u89e3\u7801\u4e3ah265");
            if (!CyberConfig.SUPPORT_H265) {
                CloudLogUtil.e(TAG, "\u5f53\u524d\u8bbe\u5907\u4e0d\u652f\u6301h265\u89e3\u7801");
                CyberPlayer.getInstances(null).Cyber_getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CyberPlayer.getInstances(null).Cyber_getContext(), "\u5f53\u524d\u8bbe\u5907\u4e0d\u652f\u6301h265", Toast.LENGTH_SHORT).show();
                    }
                });
                return null;
            }
            mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, width, height);
            mediaFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_HEVC);
            if (offset[0] + offset[1] + offset[2] > 0) {
                // HEVC takes all three sets concatenated in csd-0: lengths 24, 40 and 8 give a
                // 72-byte buffer, flipped so reading starts at 0.
                ByteBuffer mByteBuffer = ByteBuffer.allocate(offset[0] + offset[1] + offset[2]);
                mByteBuffer.put(vps, 0, offset[0]);
                mByteBuffer.put(sps, 0, offset[1]);
                mByteBuffer.put(pps, 0, offset[2]);
                mByteBuffer.flip();
                CloudLogUtil.i(TAG, "toString: " + Arrays.toString(mByteBuffer.array()));
                mediaFormat.setByteBuffer("csd-0", mByteBuffer);
            }
        } else {
            CloudLogUtil.i(TAG, "\u6b64\u6b21\u89e3\u7801\u4e3ah264");
            mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            mediaFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
            // AVC gets sps in csd-0 and pps in csd-1, set only when both lengths are positive.
            if (offset[1] > 0 && offset[2] > 0) {
                ByteBuffer mByteBuffer = ByteBuffer.wrap(sps, 0, offset[1]);
                mediaFormat.setByteBuffer("csd-0", mByteBuffer);
                mByteBuffer = ByteBuffer.wrap(pps, 0, offset[2]);
                mediaFormat.setByteBuffer("csd-1", mByteBuffer);
            }
        }
        mediaFormat.setInteger(MediaFormat.KEY_WIDTH, width);
        mediaFormat.setInteger(MediaFormat.KEY_HEIGHT, height);
        CloudLogUtil.e(TAG, "width=" + width + ";" + height);

        // Low-latency keys are added only when ABLE_USE_LOWDELAY is true and decoderSupport set
        // the matching decoder flag. The first group applies to H.264 only. Any exception is
        // printed, and the format is still returned.
        try {
            if (CyberConfig.IS_AMLOGICDECODER && CyberConfig.VideoType != 3) {//如果是h264才开启这个低延迟
                if (CyberConfig.ABLE_USE_LOWDELAY) {
                    CloudLogUtil.i(TAG, "use low delay for amlogic");
                    if (CyberConfig.IS_NEWAMLOGIC) {
                        mediaFormat.setInteger("vendor.low-latency.enable", 1);
                    } else {
                        mediaFormat.setInteger("low-latency", 1);
                    }
                }
            }

            if (CyberConfig.IS_MSTARDECODER || CyberConfig.IS_MTKDEOCDER) {
                if (CyberConfig.ABLE_USE_LOWDELAY) {
                    CloudLogUtil.i(TAG, "use low delay for mstar | mtk");
                    mediaFormat.setInteger("vendor.START.low-latency.enable", 1);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A horizontal stream in direction 2 is turned 90 degrees. Below Android 6.0 on non-TV
        // builds the player rotates it in OpenGL; otherwise the format carries rotation-degrees.
        if (CyberPlayer.getInstances(null) != null && !CyberConfig.IS_VERTICAL_STREAM && CyberPlayer.getInstances(null).Cyber_getDirection() == 2) {
            CloudLogUtil.i(TAG, "\u672c\u6b21\u65cb\u8f6c90\u5ea6");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !CyberConfig.ISRUNTV) {//如果是安卓6.0以下且不是TV
                CloudLogUtil.i(TAG, "notify openGl rotate 90 ");
                CyberPlayer.getInstances(null).Cyber_openGLRotate();
            } else {
                mediaFormat.setInteger("rotation-degrees", 90);
            }
        }
        return mediaFormat;
    }


    public static AudioTrack getAudioTrack() {
        int sampleRate = 44100;
        int channel = AudioFormat.CHANNEL_OUT_STEREO;
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channel, AudioFormat.ENCODING_PCM_16BIT);
        // 16-bit stereo PCM at 44.1 kHz in streaming mode, with a buffer twice the platform
        // minimum for those settings.
        return new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channel, AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 2, AudioTrack.MODE_STREAM);
    }

    public static boolean isUseLowDelay() {
        // TV builds always return true. Otherwise the result is true only when the upper-cased
        // manufacturer or product name contains one of the tested substrings.
        if (!CyberConfig.ISRUNTV) {
            String manufacture = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(manufacture) && manufacture.toUpperCase().contains("HISI")) {
                return true;
            }

            String deviceName = Build.PRODUCT;
            if (!TextUtils.isEmpty(deviceName) && deviceName.toUpperCase().contains("HI")) {//检测是不是海思
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    public static boolean isUseEndFrame() {
        String deviceName = Build.PRODUCT;
        // True when the category probe set IS_HISIDEOCDER or the exact product name is in
        // whiteDeviceList.
        if (CyberConfig.IS_HISIDEOCDER || (!TextUtils.isEmpty(deviceName) && whiteDeviceList.contains(deviceName))) {
            CloudLogUtil.i(TAG, "now device allow use endframe for h265");
            return true;
        }
        return false;
    }


    public static boolean isH265DecoderSupport() {
        // Any codec name containing hevc counts, encoders included. Unlike decoderSupport, this
        // uses the indexed list on every API level and sets no flags.
        int count = MediaCodecList.getCodecCount();
        for (int i = 0; i < count; i++) {
            String name = MediaCodecList.getCodecInfoAt(i).getName().toLowerCase();
            if (name.contains("hevc")) {
                return true;
            }
        }
        return false;
    }


    /**
     * Requires one exact software decoder name, compared after lower-casing.
     */
    public static boolean isSupportGoogleH265() {
        int count = MediaCodecList.getCodecCount();
        for (int i = 0; i < count; i++) {
            String name = MediaCodecList.getCodecInfoAt(i).getName().toLowerCase();
            if (name.equals("omx.google.hevc.decoder")) {
                return true;
            }
        }
        return false;
    }


    public static boolean isUseGoogleHevcDecoder() {
        return false;
    }


    public static boolean isIFrame(byte[] pData) {
        // True for a 00 00 00 01 start code followed by the byte 103. Otherwise the low five bits
        // of the fifth byte must equal 5, as in 0x65 & 0x1f = 5, and this second test ignores the
        // start code. The array needs at least five bytes.
        if (pData[0] == 0 && pData[1] == 0 && pData[2] == 0 && pData[3] == 1 && (pData[4]) == 103) {
            return true;
        }

        return (pData[4] & 0x1f) == 5;
    }

}
