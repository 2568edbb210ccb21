/*
 * Base for video decoders that pull framed packets from a low-delay source into one shared byte
 * buffer, feed their payloads to an Android MediaCodec and release the decoded output. init resets
 * statistics, waits for the stream type and creates an HEVC or AVC codec. Then flushVideoBuffer
 * polls for a frame and parses its 20-byte header, queueInput copies the payload stamped with the
 * current time, and releaseOutPut measures decode latency from that stamp. Rolling averages are
 * published to CyberConfig, and the codec is restarted when latency stays high. The static
 * mVideoFlag gates polling, input and output, and init proceeds only from STOP or END.
 */
package com.cloud.cyber.decoder;

import android.graphics.Point;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import com.cloud.cyber.CyberPlayer;
import com.cloud.cyber.utils.CloudLogUtil;
import com.cloud.cyber.utils.DecoderUtils;
import com.cloud.cyber.utils.FileUtils;
import com.caltetix.CyberConfig;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;

public abstract class CloudDecoder {
    /**
     * Latency limit in ms; it also sets the late-frame count that triggers a restart, and 20 times
     * it is the cutoff above which a measured delay counts as a timing error.
     */
    private static final int DECODER_DELAY_DURATION_THRESH = 500;  //解码时延阈值
    public String TAG = "CloudMediaCodec";
    public abstract void start(Surface surface,int width, int height);

    public abstract void stop();

    public static final int STATE_START = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_STOP = 3;
    public static final int STATE_END = -1;
    /**
     * Static and volatile, so every decoder instance and thread sees one shared state;
     * reStartDecoder sets it to STOP so that a later init is accepted.
     */
    public static volatile int mVideoFlag = CloudDecoder.STATE_END;//视频状态
    public MediaCodec mCodec; //解码器
    public MediaFormat mFormat;//解码配置
    public MediaFormat mOutputFormat;
    public ByteBuffer[] mInputBuffers;//解码输入缓冲区
    public ByteBuffer[] mOutputBuffers; //解码输出缓冲区
    public CloudSocketData mCloudSocketData;
    public CyberMediaCodecLowDelay mediaCodecLowDelay;
    public long input_index;             //当前解码输入帧数
    public long output_index;            //当前解码输出帧数
    public long last_count_by_frame;     //计算最新1s帧率  记录上次帧数
    public long last_time_by_frame;      //计算最新1s帧率  记录唯一时间戳
    public long last_time_by_out_frame;  //记录最新解码上屏时间戳
    public long time_interval;           //最大无解码刷新时间
    public long last_changeframe_time = 0;
    public int inject_timeout_count = 0;
    public int inject_error_count = 0;
    public int error_count = 0;
    public boolean isRender = true;
    public int default_time_getdata;
    public int decode_up_count; //连续解码时延过大的帧数
    /**
     * Receives each packet from getVideoBuf: bytes 0-7 are checked by checkIsNormalStream, 8-11
     * hold the buffer delay, 12-19 a double pts, and the codec payload starts at byte 20.
     */
    public byte[] b = new byte[1 * 1024 * 1024];//数据buffer
    public long lost_frame_index;
    public long start_time;
    public long startGetFrameTime;//获取一帧数据开始时间
    public int restartCount;
    private long last_get_frame_time;
    private long last_frame_interval_time;
    /**
     * Chooses the clock unit of getNowMicroTime: microseconds when true, uptime milliseconds when
     * false; releaseOutPut can switch it to false for the rest of the session.
     */
    private boolean isUseNaNoTime; //是否使用纳秒
    public byte[] time = new byte[4];
    public int flag;
    /**
     * The three sum-tracked queues below are created in init, so init must run before frames are
     * polled or output is released.
     */
    private ArrayBlockingQueue<Integer> bufferQueue;
    private ArrayBlockingQueue<Integer> decoderQueue;
    private ArrayBlockingQueue<Float> frameIntervalQueue;
    private ArrayBlockingQueue<Double> ptsQueue;
    private float frameIntervalAll;
    private int decoderAllDelay;
    private int bufferAllDelay;
    private float lastPts;
    private double newPts;
    public boolean isRemoveEndFrame;//是否去除帧结束符
    private File file;

    /**
     * Reads the four bytes as a little-endian int, masking each so sign extension cannot leak; for
     * example {0x10,0x27,0,0} gives 0x2710 = 10000.
     */
    private int byteArrayToInt(byte[] b) {
        return b[0] & 0xFF |
                (b[1] << 8) & 0xFF00 |
                (b[2] << 16) & 0xFF0000 |
                (b[3] << 24) & 0xFF000000;
    }

    public CloudDecoder(CyberMediaCodecLowDelay mediaCodecLowDelay) {
        this.mediaCodecLowDelay = mediaCodecLowDelay;
        mVideoFlag = STATE_END;
        restartCount = 0;
        mCloudSocketData = new CloudSocketData();
        // flag is 2 on the listed chip configurations and 0 elsewhere, and is forced back to 0
        // when low delay is disabled.
        if (CyberConfig.IS_QUANZHIDECODER || CyberConfig.IS_MTKDEOCDER || CyberConfig.IS_HISIDEOCDER || CyberConfig.IS_MSTARDECODER || CyberConfig.IS_GKDEOCDER) {
            flag = 2;
        } else {
            flag = 0;
        }
        if (!CyberConfig.ABLE_USE_LOWDELAY) {
            CloudLogUtil.i(TAG, "not allow to use decode low delay ");
            flag = 0;
        }

        // Trailing end-of-frame bytes are stripped in queueInput only when the device does not use
        // them.
        if (DecoderUtils.isUseEndFrame()) {
            isRemoveEndFrame = false;
        } else {
            isRemoveEndFrame = true;
        }
        CloudLogUtil.i(TAG, "当前设备是否去除帧结束符:" + isRemoveEndFrame);
        if (CyberConfig.IS_OPEN_SAVETS) {
            try {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "Cyber/Video" + File.separator;
                File directory = new File(path);
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                // Any earlier dump is deleted so each decoder session writes a fresh file; file
                // stays null when saving is off or setup throws.
                file = new File(new File(path), "cyber_streames.ts");
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps a running sum over the last 20 values so the average costs no loop: with 20 entries
     * summing 400, dropping 10 and adding 30 gives 420, and 420 / 20 = 21 (integer division).
     * Values at or above half of Integer.MAX_VALUE are rejected before they reach the sum.
     */
    private void calcBufferDelay(int buffer_delay) {
        if (buffer_delay >= Integer.MAX_VALUE >> 1) {
            CloudLogUtil.e(TAG, "calcBufferDelay Error");
            return;
        }
        if (bufferQueue.size() >= 20) {
            int temp_code = bufferQueue.remove();
            bufferAllDelay = bufferAllDelay - temp_code;
            bufferQueue.add(buffer_delay);
            bufferAllDelay = bufferAllDelay + buffer_delay;
        } else {
            bufferQueue.add(buffer_delay);
            bufferAllDelay = bufferAllDelay + buffer_delay;
        }
        CyberConfig.BUFFER_DELAY = bufferAllDelay / bufferQueue.size();
    }

    /**
     * Same 20-entry rolling average as calcBufferDelay, applied to decode latency and published as
     * CyberConfig.DECODER_DELAY.
     */
    private void calcDecoderDelay(int decoder_delay) {
        if (decoder_delay >= Integer.MAX_VALUE >> 1) {
            CloudLogUtil.e(TAG, "calcDelay Error");
            return;
        }
        if (decoderQueue.size() >= 20) {
            int temp_code = decoderQueue.remove();
            decoderAllDelay = decoderAllDelay - temp_code;
            decoderQueue.add(decoder_delay);
            decoderAllDelay = decoderAllDelay + decoder_delay;
        } else {
            decoderQueue.add(decoder_delay);
            decoderAllDelay = decoderAllDelay + decoder_delay;
        }
        CyberConfig.DECODER_DELAY = decoderAllDelay / decoderQueue.size();
    }

    /**
     * The queue holds up to 30 entries, but eviction starts at 20, so the average covers the last
     * 20 pts-versus-arrival differences.
     */
    private void calcFrameInterval(float frame_interval) {
        if (frame_interval >= (Integer.MAX_VALUE >> 1) * 1.0f) {
            CloudLogUtil.e(TAG, "calcBufferDelay Error");
            return;
        }
        if (frameIntervalQueue.size() >= 20) {
            float temp_code = frameIntervalQueue.remove();
            frameIntervalAll = frameIntervalAll - temp_code;
            frameIntervalQueue.add(frame_interval);
            frameIntervalAll = frameIntervalAll + frame_interval;
        } else {
            frameIntervalQueue.add(frame_interval);
            frameIntervalAll = frameIntervalAll + frame_interval;
        }
        CyberConfig.FRAME_INTERVAL = frameIntervalAll / frameIntervalQueue.size();
    }

    /**
     * Publishes output frames per second: once at least 1000 ms has passed, the frames output
     * since the last snapshot become DECODER_FRAME; output_index 300 against a snapshot of 270
     * gives 30.
     */
    public void calcFrame() {

        if (System.currentTimeMillis() - last_time_by_frame >= 1000) {
            CyberConfig.DECODER_FRAME = (int) (output_index - last_count_by_frame);
            last_count_by_frame = output_index;
            last_time_by_frame = System.currentTimeMillis();
        }
    }

    /**
     * 获取解码视频类型，最多等待约500ms
     */
    private int getVideoType() {
        // Polls every 10 ms; the loop breaks once index passes 50, so at most 51 sleeps (about 510
        // ms), and 0 can still be returned if no type arrived.
        int index = 0;
        while (mediaCodecLowDelay.getVideoType() == 0) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            index++;
            if (index > 50) {
                break;
            }
        }
        CloudLogUtil.i(TAG, "getVideoType count = " + index);
        return mediaCodecLowDelay.getVideoType();
    }


    /**
     * Returns the packet length in b, or 0 when the decoder stopped or the header check fails; it
     * blocks while packets are 12 bytes or shorter.
     */
    public int flushVideoBuffer() {
        if (CyberConfig.DEBUG_MODE){
            CloudLogUtil.i(TAG,"flushVideoBuffer()",false);
        }
        startGetFrameTime = System.currentTimeMillis();
        // Each time the wait passes this threshold a key frame is requested and the threshold
        // moves 5000 ms further, so requests go out at 5 s, 10 s, 15 s of waiting.
        default_time_getdata = 5000;
        int length = getVideoBuf();
        while (length <= 12 && mVideoFlag == STATE_RUNNING) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            length = getVideoBuf();
            CyberConfig.GETDATE_TIME = (int) (System.currentTimeMillis() - startGetFrameTime);
            if (CyberConfig.GETDATE_TIME > default_time_getdata) {
                //请求关键帧
                requestIFrame();
                default_time_getdata = default_time_getdata + 5000;
            }
        }
        // The loop also exits when the state leaves RUNNING; a length below 12 then means no frame
        // arrived.
        if (length < 12) {
            CloudLogUtil.e(TAG, "视频停止，返回0数据");
            return 0;
        }
        CyberConfig.GETDATE_TIME = (int) (System.currentTimeMillis() - startGetFrameTime);
        byte[] tempData = new byte[8];
        System.arraycopy(b, 0, tempData, 0, 8);
        if (!DecoderUtils.checkIsNormalStream(tempData)) {
            CloudLogUtil.e(TAG, "此帧数据未经过转换");
            return 0;
        }

        // Bytes 8-11 carry the buffer delay, decoded little-endian by byteArrayToInt.
        time[0] = b[8];
        time[1] = b[9];
        time[2] = b[10];
        time[3] = b[11];
        int buffer_delay = byteArrayToInt(time);
        calcBufferDelay(buffer_delay);
        byte[] pts_byte = new byte[8];
        System.arraycopy(b, 12, pts_byte, 0, 8);
        float pts = (float) DecoderUtils.byte2double(pts_byte);
        mCloudSocketData.insertData((long) pts);
        // Jitter statistics: dif is the gap between the arrival interval and the pts interval, so
        // frames sent 40 ms apart in pts that arrive 55 ms apart give 15.
        if (CyberConfig.DEBUG_MODE || CyberConfig.SHOW_FRAME_DIF) {
            float ptsInterval = 0f;
            int frameInterval = 0;
            if (last_get_frame_time == 0) {
                frameInterval = 0;
                ptsInterval = 0f;
            } else {
                frameInterval = (int) (System.currentTimeMillis() - last_get_frame_time);
                ptsInterval = Math.abs(pts - lastPts);
            }
            last_get_frame_time = System.currentTimeMillis();
            lastPts = pts;
            float dif = Math.abs(frameInterval - ptsInterval);
            // MAX_FRAME_INTERVAL holds the largest dif in the current window; the first dif after
            // a gap of more than 1000 ms starts a new window.
            if (last_frame_interval_time == 0){
                last_frame_interval_time = System.currentTimeMillis();
                CyberConfig.MAX_FRAME_INTERVAL = dif;
            }else {
                if ((System.currentTimeMillis() - last_frame_interval_time) > 1000){
                    CyberConfig.MAX_FRAME_INTERVAL = dif;
                    last_frame_interval_time =  System.currentTimeMillis();
                } else if (dif > CyberConfig.MAX_FRAME_INTERVAL){
                    CyberConfig.MAX_FRAME_INTERVAL = dif;
                }
            }
            calcFrameInterval(dif);
            CloudLogUtil.i(TAG, "get frame :" + "size =" + length
                    + ";frame diff="+ dif
                    + ";ptsInterval="+ ptsInterval
                    + "; frameInterval = "+ frameInterval
                    + ";bufferDelay = "+ buffer_delay, false);
        }
        return length;
    }


    /**
     * The unit depends on isUseNaNoTime; the result is used as presentationTimeUs in queueInput,
     * so releaseOutPut reads back the same clock and converts by that flag.
     */
    public long getNowMicroTime() {

        if (isUseNaNoTime) {
            long nanoTime = System.nanoTime();
            // A reading below 1000 is treated as bad and read once more.
            if (nanoTime < 1000) { //检查一下得到的时间是否正常
                nanoTime = System.nanoTime();
            }
            return nanoTime / 1000;
        } else {
            return SystemClock.uptimeMillis();
        }
    }

    /**
     * The source fills b and returns the number of bytes written.
     */
    public int getVideoBuf() {
        return mediaCodecLowDelay.getVideoBuf(b);
    }

    /**
     * Returns 0 on success, -1 when not stopped or the codec cannot be created, and -2 when no
     * format is built; it resets statistics and creates the codec.
     */
    public int init(int width, int height) {
        CyberConfig.DECODER_FRAME = 0;
        CyberConfig.BUFFER_DELAY = 0;
        CyberConfig.DECODER_DELAY = 0;
        CyberConfig.FRAME_INTERVAL = 0;
        CyberConfig.MAX_FRAME_INTERVAL = 0;
        isUseNaNoTime = true;
        if (mVideoFlag != STATE_END && mVideoFlag != STATE_STOP) {
            CloudLogUtil.e(TAG, "不在停止状态不再运行视频");
            return -1;
        }
        start_time = System.currentTimeMillis();
        error_count = 0;
        inject_timeout_count = 0;
        inject_error_count = 0;
        default_time_getdata = 5000;
        Point polPoint = DecoderUtils.getRealWH(width, height, restartCount);
        float scale_stream = 1.0f;
        // Compares long-to-short side ratios so orientation does not matter: a 1920x1080 stream on
        // a 1280x720 screen gives 1.78 for both, and a difference under 0.1 asks the player for a
        // full-window surface.
        if (width > height) {
            scale_stream = width * 1.0f / height;
        } else {
            scale_stream = height * 1.0f / width;
        }
        float device_stream = 1.0f;
        if (CyberConfig.SCREEN_WIDTH > CyberConfig.SCREEN_HEIGHT) {
            device_stream = CyberConfig.SCREEN_WIDTH * 1.0f / CyberConfig.SCREEN_HEIGHT;
        } else {
            device_stream = CyberConfig.SCREEN_HEIGHT * 1.0f / CyberConfig.SCREEN_WIDTH;
        }
        CloudLogUtil.i(TAG, "scale_stream = " + scale_stream + " device_stream=" + device_stream);
        if (Math.abs(device_stream - scale_stream) < 0.1f) {
            if (CyberPlayer.getInstances(null) != null) {
                CyberPlayer.getInstances(null).Cyber_surfaceFullWindow(true);
            }
        }

        int init_width = polPoint.x;
        int init_height = polPoint.y;
        CloudLogUtil.i(TAG, "最终使用宽高 width:" + init_width + ";height:" + init_height);
        last_changeframe_time = System.currentTimeMillis();
        mVideoFlag = STATE_START;
        input_index = 0;
        output_index = 0;
        lost_frame_index = 0;
        CloudLogUtil.i(TAG, "当前视频状态:" + mVideoFlag);
        decoderQueue = new ArrayBlockingQueue<Integer>(20);
        bufferQueue = new ArrayBlockingQueue<Integer>(20);
        frameIntervalQueue = new ArrayBlockingQueue<Float>(30);
        ptsQueue = new ArrayBlockingQueue<Double>(60);
        isRender = true;
        frameIntervalAll = 0;
        decoderAllDelay = 0;
        bufferAllDelay = 0;
        last_get_frame_time = 0;
        last_frame_interval_time = 0;
        //获取视频类型
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // If reading the type throws, type 2 is assumed and an AVC decoder is created below.
        try {
            CyberConfig.VideoType = getVideoType();
        } catch (Exception e) {
            e.printStackTrace();
            CloudLogUtil.e(TAG, "捕获到异常:" + e.getMessage());
            CyberConfig.VideoType = 2;
        }
        CloudLogUtil.i(TAG, "本次解码视频类型:" + CyberConfig.VideoType);
        try {
            mFormat = DecoderUtils.getVideoFormat(init_width, init_height);
            if (mFormat == null) {
                CloudLogUtil.e(TAG, "生成解码配置失败");
                return -2;
            }
            // Type 3 selects HEVC, either the named software decoder on devices flagged for it or
            // the default HEVC decoder; every other type uses AVC.
            if (CyberConfig.VideoType == 3) {
                //h265
                if (DecoderUtils.isUseGoogleHevcDecoder()) {
                    CloudLogUtil.e(TAG, "该设备强制走google hevc解码");
                    mCodec = MediaCodec.createByCodecName("OMX.google.hevc.decoder");
                } else {
                    mCodec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_HEVC);
                }
            } else {
                //h264
                mCodec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            }
        } catch (Exception e) {
            CloudLogUtil.e(TAG, "创建解码器失败:" + Log.getStackTraceString(e));
            return -1;
        }

        if (CyberConfig.IS_ONLYDECODER_MODE) {
            CloudLogUtil.e(TAG, "当前模式下只解码不渲染");
        }
        CloudLogUtil.i(TAG, "解码flag:" + flag);
        return 0;
    }

    /**
     * Copies the payload of the packet now in b into the codec input slot and queues it with the
     * current time as its timestamp; packets under 24 bytes or a stopped state are dropped without
     * queueing.
     */
    public void queueInput(int inputIndex, int length) throws IllegalStateException {
        if (length < 24) {
            CloudLogUtil.e(TAG, "Inject数据异常");
            return;
        }
        if (mVideoFlag != STATE_RUNNING) {
            CloudLogUtil.e(TAG, "解码已停止");
            return;
        }
        //帧数据从第20字节开始
        int dataSize = length - 20;
        if (file != null) {
            //将此帧数据保存到本地以供查看
            byte[] injectData = new byte[dataSize];
            System.arraycopy(b, 20, injectData, 0, dataSize);
            if (!FileUtils.saveTs2Local(injectData, file)) {
                file = null;
            }
        }
        // Strips a special tail from HEVC streams, or from any stream when not running on TV; only
        // the last 18 bytes are inspected and the returned length is trimmed from dataSize.
        if (isRemoveEndFrame && (CyberConfig.VideoType == 3 || !CyberConfig.ISRUNTV)) {
            //去除多余尾帧
            byte[] temp_endFrame = new byte[18];
            System.arraycopy(b, length - 18, temp_endFrame, 0, 18);
            dataSize -= DecoderUtils.checkSpecialTailLen(temp_endFrame, 18);
        }
        if (mCodec == null) {
            CloudLogUtil.e(TAG, "解码已停止");
            return;
        }
        ByteBuffer inputBuffer;
        // From Lollipop the codec hands out the slot directly; earlier versions index
        // mInputBuffers, which must already hold the codec's input buffers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            inputBuffer = mCodec.getInputBuffer(inputIndex);
        } else {
            inputBuffer = mInputBuffers[inputIndex];
        }
        inputBuffer.clear();
        if (inputBuffer.remaining() < dataSize) {
            CloudLogUtil.e(TAG, "当前byteBuffer空间不足以支持put此帧数据");
            return;
        }
        inputBuffer.put(b, 20, dataSize);

        // This stamp is what releaseOutPut subtracts from its own clock reading to get decode
        // latency.
        long inputTime = getNowMicroTime();
        if (CyberConfig.DEBUG_MODE) {
            CloudLogUtil.i(TAG, "input index:" + input_index + " ;input_time:" + inputTime + ";injectData:"+ dataSize, false);
        }
        input_index++;
        mCodec.queueInputBuffer(inputIndex, 0, dataSize, inputTime, 0);
    }

    /**
     * Stops after restartCount passes 10; otherwise it counts the attempt, marks the state STOP so
     * init will run again, and lets the player rebuild the decoder.
     */
    public void reStartDecoder() {
        //重启解码器
        CloudLogUtil.e(TAG, "重启解码器");
        if (restartCount > 10) {
            CloudLogUtil.e(TAG, "已尝试重启10次  不再进行重启操作");
            return;
        }
        restartCount++;
        mVideoFlag = STATE_STOP;
        CyberPlayer.getInstances(null).Cyber_restartDecoder();
    }


    /**
     * Computes decode latency for one output buffer, updates the late-frame count, loss rate and
     * statistics, then releases the buffer or triggers a restart.
     */
    public void releaseOutPut(MediaCodec.BufferInfo info, int outputIndex) {
        if (mVideoFlag != STATE_RUNNING) {
            CloudLogUtil.e(TAG, "解码已结束");
            return;
        }
        long inputTime = info.presentationTimeUs;
        long now_time = getNowMicroTime();
        int scd = 0;
        if (inputTime <= 0) {
            CloudLogUtil.e(TAG, "未获取到正确的注入时间:" + inputTime);
            scd = 0;
        } else {
            //计算解码时延
            if (isUseNaNoTime) {
                //采用微秒
                scd = (int) ((now_time - inputTime) / 1000);
            } else {
                //采用毫秒
                scd = (int) (now_time - inputTime);
            }
        }
        if (CyberConfig.DEBUG_MODE) {
            CloudLogUtil.i(TAG,
            "outPut "+ " outputindex :" + output_index + ";outputTime:" + now_time + " ;inputtime:" + inputTime + ";本次解码时延:" + scd
            + " ; 平均帧率:" + CyberConfig.DECODER_FRAME, false);
        }
        // A negative delay or one above 10000 ms is logged and counted as 0; a delay above 10000
        // or below -100 ms in microsecond mode also switches timing to milliseconds.
        if (scd < 0 || scd > DECODER_DELAY_DURATION_THRESH * 20) {
            CloudLogUtil.e(TAG, "计算解码时延出错:" + scd);
            if ((scd > DECODER_DELAY_DURATION_THRESH * 20 || scd < -100) && isUseNaNoTime) {
                //当时延异常时  修改为使用毫秒     若时延正常一直使用纳秒
                CloudLogUtil.e(TAG, "calc delay error use ms input frame");
                isUseNaNoTime = false;
            }
            scd = 0;
        }
        // A frame over 500 ms marks it late and clears isRender; any frame at or under the limit
        // resets the consecutive count to 0.
        if (scd > DECODER_DELAY_DURATION_THRESH) {
            CloudLogUtil.e(TAG, "本次解码时延大：" + scd + "ms");
            decode_up_count++;
            isRender = false;
        } else {
            decode_up_count = 0;
            isRender = true;
        }
        output_index++;
        // Loss rate as a percentage of all frames seen: 5 lost and 95 output gives 5.00%.
        CyberConfig.LOST_FRAME_RATE = String.format(Locale.CHINA, "%.2f", (lost_frame_index * 1.0f / (lost_frame_index + output_index)) * 100) + "%";
        if (CyberConfig.IS_ONLYDECODER_MODE) {
            isRender = false;
        }
        // The decoder is restarted only after 501 consecutive late frames. The output buffer is
        // released without rendering before returning.
        if (decode_up_count > DECODER_DELAY_DURATION_THRESH) {
            CloudLogUtil.e(TAG, "解码时延连续" + DECODER_DELAY_DURATION_THRESH + "帧大于" +
                    DECODER_DELAY_DURATION_THRESH + "ms,重启解码器");
            mCodec.releaseOutputBuffer(outputIndex, false);
            reStartDecoder();
            return;
        }

        // Marks the latest successful output and resets the allowed gap without output to 5000 ms.
        last_time_by_out_frame = System.currentTimeMillis();
        time_interval = 5000;
        // Zero delays, which include measurement errors, are left out so they do not pull the
        // average down.
        if (scd > 0) {
            calcDecoderDelay(scd);
        }
        if (CyberConfig.IS_ONLYDECODER_MODE) {
            mCodec.releaseOutputBuffer(outputIndex, false);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mCodec.releaseOutputBuffer(outputIndex, 0L);
            } else {
                mCodec.releaseOutputBuffer(outputIndex, isRender);
            }
        }
    }

    /**
     * Asks the player for a key frame by setting its decode state to PAUSE, only while running and
     * when a player instance exists.
     */
    public void requestIFrame() {
        if (CyberPlayer.getInstances(null) != null && mVideoFlag == STATE_RUNNING) {
            CloudLogUtil.e(TAG, "请求i帧");
            CyberPlayer.getInstances(null).Cyber_setDecodeState(CloudDecoder.STATE_PAUSE);
        }
    }
}
