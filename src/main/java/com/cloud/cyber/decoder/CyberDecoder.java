/*
 * Pulls length-prefixed video frames from a low-delay source into one shared 1 MiB buffer `b` and
 * feeds their payload to an Android MediaCodec. Each frame in `b` starts with a 20-byte header:
 * bytes 0–7 are checked as a stream marker, bytes 8–11 are a little-endian buffer delay, and bytes
 * 12–19 are a double pts, followed by the codec payload. `init` must run first, from the END or
 * STOP state, to create the codec and the statistics windows. For each frame, `flushVideoBuffer`
 * fills `b` before `queueInput` reads it. `releaseOutPut` then measures decode latency from the
 * timestamp that `queueInput` stored. Rolling averages, frame rate and loss rate are published
 * through static `CyberConfig` fields, and both I/O methods act only while the static `mVideoFlag`
 * is STATE_RUNNING.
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
import com.cloud.cyber.CyberPlayerData;
import com.cloud.cyber.utils.CyberLogUtil;
import com.cloud.cyber.utils.DecoderUtils;
import com.cloud.cyber.utils.FileUtils;
import com.caltetix.CyberConfig;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;

import unnamed.ExceptionReporter;

/**
 * Subclasses provide `start` and `stop`. `mVideoFlag` is static, so every decoder instance shares
 * and overwrites the same state.
 */
public abstract class CyberDecoder {
    /**
     * 0 初始状态
     */
    public static final int STATE_START = 0;
    /**
     * 1 运行状态
     */
    public static final int STATE_RUNNING = 1;
    /**
     * 2 暂停状态
     */
    public static final int STATE_PAUSE = 2;
    /**
     * 3 停止状态
     */
    public static final int STATE_STOP = 3;
    /**
     * -1 结束状态
     */
    public static final int STATE_END = -1;

    /**
     * 视频数据流的状态标志
     */
    public static volatile int mVideoFlag = STATE_END;
    /**
     * Built by `init` from the adjusted width and height; a null result makes `init` return -2.
     */
    public  MediaFormat mFormat ;
    /**
     * Read by `queueInput` only below API 21, where input buffers come from this array instead of
     * `getInputBuffer`.
     */
    public ByteBuffer[] mInputBuffers;
    public ByteBuffer[] mOutputBuffers;
    /**
     * Counts frames queued to the codec. `output_index` counts released outputs and is the base
     * for both `calcFrame` and the loss rate.
     */
    public long input_index;
    /**
     * Snapshot of `output_index` and its wall time, taken by `calcFrame` once per window of at
     * least one second.
     */
    public long last_count_by_frame;
    public long last_time_by_frame;
    public long output_index;
    public long last_time_by_out_frame;
    public long lost_frame_index;
    public long start_time;
    public long time_interval;
    public int decode_up_count;
    /**
     * Wait threshold in ms for `flushVideoBuffer`; it is raised by 5000 after each I-frame
     * request.
     */
    public int default_time_getdata;
    public long startGetFrameTime;
    public String TAG = "CyberMediaCodec";
    public int restartCount;
    public long last_changeframe_time = 0;
    public int inject_timeout_count = 0;
    public int error_count = 0;
    /**
     * Receives one whole frame, header included, from `getVideoBuf`. Both `queueInput` and the
     * debug statistics read it at fixed offsets.
     */
    public byte[] b = new byte[1024 * 1024];
    /**
     * Set to BUFFER_FLAG_CODEC_CONFIG on the listed chip configurations unless low delay is
     * disabled. Here it is only logged, since `queueInput` passes 0 as its flags.
     */
    public int flag;
    /**
     * False when the last decode took over 500 ms or in decode-only mode. It only takes effect on
     * the boolean `releaseOutputBuffer` path.
     */
    public boolean isRender = true;
    public int inject_error_count;
    /**
     * Scratch space for header bytes 8–11 before `byteArrayToInt` converts them.
     */
    public byte[] time = new byte[4];
    public CyberMediaCodecLowDelay mediaCodecLowDelay;
    /**
     * The inverse of `DecoderUtils.isUseEndFrame()`; when true, `queueInput` may trim a trailing
     * marker from the payload.
     */
    public boolean isRemoveEndFrame;
    /**
     * Pts and arrival time of the previous frame, used only for the debug interval statistics.
     */
    private float lastPts;
    private long last_get_frame_time;
    private long last_frame_interval_time;
    private double newPts;
    public MediaCodec mCodec;
    /**
     * Chooses the microsecond clock from nanoTime in `getNowMicroTime`. `init` resets it to true,
     * and `releaseOutPut` drops it to false after an implausible delay.
     */
    private boolean isUseNaNoTime;
    private ArrayBlockingQueue<Double> ptsQueue;
    /**
     * Each rolling window pairs a queue with a running sum, so an average costs one subtraction
     * and one addition instead of a rescan.
     */
    private ArrayBlockingQueue<Integer> decoderQueue;
    private int decoderAllDelay;
    private ArrayBlockingQueue<Integer> bufferQueue;
    private int bufferAllDelay;
    private ArrayBlockingQueue<Float> frameIntervalQueue;
    private float frameIntervalAll;
    /**
     * Destination for raw payload dumps; it is set to null after the first failed write so dumping
     * stops.
     */
    private File file;

    /**
     * Writes `mVideoFlag` to END, which also affects any other decoder instance, and starts the
     * restart budget at zero.
     */
    public CyberDecoder(CyberMediaCodecLowDelay mediaCodecLowDelay){
        this.mediaCodecLowDelay = mediaCodecLowDelay;
        mVideoFlag = STATE_END;
        restartCount = 0;
            // Picks the codec-config flag for the listed hardware decoder configurations and 0 for
            // everything else.
            if (CyberConfig.IS_QUANZHIDECODER || CyberConfig.IS_MTKDEOCDER
                    || CyberConfig.IS_HISIDEOCDER || CyberConfig.IS_MSTARDECODER || CyberConfig.IS_GKDEOCDER) {
                flag = MediaCodec.BUFFER_FLAG_CODEC_CONFIG;//标识这是硬解码
            } else {
                flag = 0;
            }
            // The low-delay switch overrides the hardware choice, so `flag` ends as 0 whenever it
            // is off.
            if (!CyberConfig.ABLE_USE_LOWDELAY) {
                CyberLogUtil.i(TAG, "not allow to use decode low delay ");
                flag = 0;
            }
        isRemoveEndFrame = DecoderUtils.isUseEndFrame() ? false : true;
        CyberLogUtil.i(TAG,"当前设备是否去除帧结束符:" + isRemoveEndFrame);
        // When dumping is enabled, the directory is created and any old dump is deleted, so each
        // decoder starts a fresh file. A failure is reported and construction continues.
        if (CyberConfig.IS_OPEN_SAVETS) {
            try {
                String mRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Cyber/Video" + File.separator;
                File videoDirs = new File(mRootPath);
                if (!videoDirs.exists()) {
                    videoDirs.mkdirs();
                }
                file = new File(new File(mRootPath), "cyber_streames.ts");
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                ExceptionReporter.report(e);
            }
        }
    }

    /**
     * Reads 4 bytes as a little-endian int; the masks stop sign extension of negative bytes.
     * Example: {0x10, 0x27, 0x00, 0x00} gives 0x2710 = 10000.
     */
    private int byteArrayToInt(byte[] b){
        return  b[0] & 0xFF |
                (b[1] << 8) & 0xFF00 |
                (b[2] << 16) & 0xFF0000 |
                (b[3] << 24) & 0xFF000000;
    }

    /**
     * Keeps the last 20 buffer delays. Values at or above 1073741823 are logged and dropped.
     * Example: samples 10, 20, 31 give a sum of 61 and BUFFER_DELAY 61 / 3 = 20 by integer
     * division. The 21st sample evicts the oldest first.
     */
    private void calcBufferDelay(int delayTime) {
        if (delayTime >= 1073741823) {
            CyberLogUtil.e(TAG, "calcBufferDelay Error");
            return;
        }
        if (bufferQueue.size() >= 20) {
            int temp = bufferQueue.remove();
            bufferAllDelay -= temp;
            bufferQueue.add(delayTime);
            bufferAllDelay += delayTime;
        } else {
            bufferQueue.add(delayTime);
            bufferAllDelay += delayTime;
        }
        CyberConfig.BUFFER_DELAY =  bufferAllDelay / bufferQueue.size();
    }

    /**
     * Same 20-sample rolling average for decode latency, published as DECODER_DELAY.
     * `releaseOutPut` only passes positive values.
     */
    private void calcDecoderDelay(int delayTime) {
        if (delayTime >= 1073741823) {
            CyberLogUtil.e(TAG, "calcDelay Error");
            return;
        }
        if (decoderQueue.size() >= 20) {
            int temp = decoderQueue.remove();
            decoderAllDelay -= temp;
            decoderQueue.add(delayTime);
            decoderAllDelay += delayTime;
        } else {
            decoderQueue.add(delayTime);
            decoderAllDelay += delayTime;
        }
        CyberConfig.DECODER_DELAY =  decoderAllDelay / decoderQueue.size();
    }

    /**
     * Float version of the rolling average over frame jitter. It trims at 20 entries, and
     * FRAME_INTERVAL keeps its fraction.
     */
    private void calcFrameInterval(float frameIntervalTime) {
        if (frameIntervalTime >= 1073741823) {
            CyberLogUtil.e(TAG, "calcBufferDelay Error");
            return;
        }
        if (frameIntervalQueue.size() >= 20) {
            float temp = frameIntervalQueue.remove();
            frameIntervalAll -= temp;
            frameIntervalQueue.add(frameIntervalTime);
            frameIntervalAll += frameIntervalTime;
        } else {
            frameIntervalQueue.add(frameIntervalTime);
            frameIntervalAll += frameIntervalTime;
        }
        CyberConfig.FRAME_INTERVAL = frameIntervalAll / frameIntervalQueue.size();
    }

    public abstract void start(Surface surface, int with, int height);

    public abstract void stop();

    /**
     * Publishes frames released during the last window of at least 1 s. Example: `output_index`
     * 300 against a snapshot of 270 gives DECODER_FRAME 30. The first call fires at once because
     * `last_time_by_frame` starts at 0.
     */
    public void calcFrame() {
        if (System.currentTimeMillis() - last_time_by_frame >= 1000) {
            CyberConfig.DECODER_FRAME = (int) (output_index - last_count_by_frame);
            last_count_by_frame = output_index;
            last_time_by_frame = System.currentTimeMillis();
        }
    }

    /**
     * 获取硬件解码库的输出buf
     * @return
     */
    public int flushVideoBuffer(){
        // Returns the full frame length in `b` including the 20-byte header, or 0 when no usable
        // frame exists.
        if (CyberConfig.DEBUG_MODE) {
            CyberLogUtil.i(TAG, "flushVideoBuffer()", false);
        }
        //视频缓存为空且视频状态为STATE_RUNNING时等待数据 获取数据时间超过阈值则请求i帧
        startGetFrameTime = System.currentTimeMillis();
        default_time_getdata = 5000;
        int nVideoSize = this.getVideoBuf();
        // Polls every 1 ms while the frame is too short and decoding runs. A stop from another
        // thread ends the wait.
        while (nVideoSize <= 12 && mVideoFlag == STATE_RUNNING) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                ExceptionReporter.report(e);
            }
            nVideoSize = this.getVideoBuf();
            CyberConfig.GETDATE_TIME = (int) (System.currentTimeMillis() - this.startGetFrameTime);
            // Once the wait passes the threshold, an I-frame is requested and the threshold moves
            // up by 5000 ms. With the 5000 ms set above, requests go out at 5 s, 10 s, 15 s and
            // so on of one continuous wait.
            if (CyberConfig.GETDATE_TIME > this.default_time_getdata) {
                this.requestIFrame();
                this.default_time_getdata += 5000;
            }
        }

        //帧长度小于12 不足muxer头长度
        if (nVideoSize < 12) {
            // Reached only when the state left RUNNING with fewer than 12 bytes, so a caller gets
            // 0 instead of a partial header.
            CyberLogUtil.e(TAG,"视频停止，返回0数据");
            return 0;
        }
        // Records the total wait for the frame that did arrive, overwriting the in-loop value.
        CyberConfig.GETDATE_TIME = (int) (System.currentTimeMillis() - this.startGetFrameTime);

        // Only the first 8 bytes are checked; a frame failing the check is discarded by returning
        // 0.
        byte[] header = new byte[8];//阉割muxer  只要前8字节   + 4字节 time + 8位pts
        System.arraycopy(b, 0, header, 0, header.length);
        if (!DecoderUtils.checkIsNormalStream(header)) {//检查帧头是否为正常流
            CyberLogUtil.e(TAG,"此帧数据未经过转换");
            return 0;
        }

        // Header bytes 8–11 carry the buffer delay, which is averaged on every frame, not only in
        // debug mode.
        time[0] = b[8];
        time[1] = b[9];
        time[2] = b[10];
        time[3] = b[11];

        int bufferDelay = byteArrayToInt(time);

        calcBufferDelay(bufferDelay);

        // Jitter statistics run only for debug or frame-diff display. Pts is read from bytes 12–19
        // and scaled by 1000. Example: pts values 1.000 and 1.040 give ptsInterval 40; arrivals 55
        // ms apart give frameDiff 15.
        if (CyberConfig.DEBUG_MODE || CyberConfig.SHOW_FRAME_DIF) {
            byte[] pts = new byte[8];//阉割muxer  只要前8字节   + 4字节 time + 8位pts
            System.arraycopy(b, 12, pts, 0, 8);
            float newPts = (float) (DecoderUtils.byte2double(pts) * 1000);
            float ptsInterval = 0;
            int frameInterval = 0;
            // The first frame after `init` has no predecessor, so both intervals are 0.
            if (last_get_frame_time == 0) {
                ptsInterval = 0;
                frameInterval = 0;
            } else {
                frameInterval = (int) (System.currentTimeMillis() - last_get_frame_time);
                ptsInterval = Math.abs(newPts - lastPts);
            }

            last_get_frame_time = System.currentTimeMillis();
            lastPts = newPts;

            float frameDiff = Math.abs(frameInterval - ptsInterval);

            // MAX_FRAME_INTERVAL holds the peak jitter within a window. When more than 1000 ms
            // have passed since the last reset, it restarts at the current diff; otherwise it only
            // grows.
            if (last_frame_interval_time == 0) {//首次立刻赋值
                last_frame_interval_time = System.currentTimeMillis();
                CyberConfig.MAX_FRAME_INTERVAL = frameDiff;
            } else if (System.currentTimeMillis() - last_frame_interval_time > 1000) {//此次时间和上次间隔超过1秒重新赋值
                CyberConfig.MAX_FRAME_INTERVAL = frameDiff;
                last_frame_interval_time = System.currentTimeMillis();
            } else if (frameDiff > CyberConfig.MAX_FRAME_INTERVAL) {
                CyberConfig.MAX_FRAME_INTERVAL = frameDiff;
            }

            calcFrameInterval(frameDiff);
            CyberLogUtil.i(TAG, "get frame :size =" + nVideoSize + ";frame diff=" + frameDiff + ";ptsInterval=" + ptsInterval + "; frameInterval = " + frameInterval + ";bufferDelay = " + bufferDelay, false);
        }
        return nVideoSize;
    }

    /*
    * 获取当前时间 使用nanoTime时精确到微秒 否则为开机到现在的毫秒数
    * */
    public long getNowMicroTime(){
        // The unit depends on `isUseNaNoTime`: microseconds from nanoTime, or uptime milliseconds.
        // `releaseOutPut` divides by 1000 only in the first case.
        long outputTime;
        if (isUseNaNoTime) {
            long now = System.nanoTime();
            // A reading below 1000 would become 0 µs, and `releaseOutPut` treats a timestamp of 0
            // as missing, so the clock is read again.
            if (now < 1000){
                now = System.nanoTime();
            }
            outputTime = now / 1000;
        }else{
            outputTime = SystemClock.uptimeMillis();
        }
        return outputTime;
    }

    /*
    * 获取硬件解码库输出帧长度   附带muxer头
    * */
    public int getVideoBuf(){
        // Fills `b` from the low-delay source and returns the byte count written.
        return mediaCodecLowDelay.getVideoBuf(b);
    }

    public int init(int width,int height) {

        // Statistics are cleared even when the state check below rejects this call.
        CyberConfig.DECODER_FRAME = 0;
        CyberConfig.BUFFER_DELAY =0;
        CyberConfig.DECODER_DELAY = 0;
        CyberConfig.FRAME_INTERVAL = 0;
        CyberConfig.MAX_FRAME_INTERVAL = 0;
        isUseNaNoTime = true;

        // Return codes: -1 when not in END or STOP, or when codec creation throws; -2 when no
        // format can be built; 0 on success.
        if (mVideoFlag != STATE_END && mVideoFlag != STATE_STOP) {
            CyberLogUtil.e(TAG,"不在停止状态不再运行视频");
            return -1;
        }
        start_time = System.currentTimeMillis();
        error_count =0;
        inject_timeout_count =0;
        inject_error_count =0;
        default_time_getdata = 5000;
        // `restartCount` is passed through, so the resolution chosen can differ after restarts.
        Point real_wh = DecoderUtils.getRealWH(width,height,restartCount);//调整分辨率宽高
        float scale_stream ;
        // Aspect ratio as long side over short side. Example: 1920x1080 gives 1.778; a 2340x1080
        // device gives 2.167, a gap of 0.39, so no full-window stretch.
        if (width > height) {
            scale_stream = width * 1.0f / height;
        } else {
            scale_stream = height * 1.0f / width;
        }


        // With no player data, the device ratio equals the stream ratio, so the gap is 0 and full
        // window is requested whenever a player exists.
        CyberPlayerData cyberPlayerData = CyberPlayerData.getInstances(1);
        float scale_device = scale_stream;
        if (cyberPlayerData != null) {
            int device_width = cyberPlayerData.device_width;
            int device_height = cyberPlayerData.device_height;
            if (device_width > device_height) {
                scale_device = device_width * 1.0f / device_height;
            } else {
                scale_device = device_height * 1.0f / device_width;
            }
        }

        CyberLogUtil.i(TAG, "scale_stream = "+ scale_stream+" device_stream="+scale_device);
        //流和设备的宽高比相差小于0.1时拉伸全屏
        if ( Math.abs(scale_device - scale_stream) < 0.1f && CyberPlayer.getInstances(null) != null) {
            CyberPlayer.getInstances(null).Cyber_surfaceFullWindow(true);
        }
        int res_width = real_wh.x;
        int res_height = real_wh.y;

        CyberLogUtil.i(TAG,"最终使用宽高 "+"width:"+res_width+";height:"+res_height);

        last_changeframe_time = System.currentTimeMillis();
        // START, not RUNNING, so `queueInput` and `releaseOutPut` still ignore frames until the
        // state is advanced.
        mVideoFlag = STATE_START;

        input_index = 0;
        output_index = 0;
        lost_frame_index = 0;
        CyberLogUtil.i(TAG,"当前视频状态:" + mVideoFlag);
        // The windows are recreated on each `init`, so averages never mix samples from a previous
        // session.
        decoderQueue = new ArrayBlockingQueue<>(20);
        bufferQueue = new ArrayBlockingQueue<>(20);
        frameIntervalQueue = new ArrayBlockingQueue<>(30);
        ptsQueue = new ArrayBlockingQueue<>(60);
        isRender = true;
        frameIntervalAll = 0;
        decoderAllDelay = 0;
        bufferAllDelay = 0;
        last_get_frame_time = 0;
        last_frame_interval_time = 0;

        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            ExceptionReporter.report(e);
        }
        // If the source throws, type 2 is assumed, which takes the AVC branch below.
        try {
            CyberConfig.VideoType = mediaCodecLowDelay.getVideoType();//通过底层解析获取视频类型
        } catch (Exception e) {
            ExceptionReporter.report(e);
            CyberLogUtil.e(TAG, "捕获到异常:" + e.getMessage());
            CyberConfig.VideoType = 2;
        }
        CyberLogUtil.i(TAG, "本次解码视频类型:" + CyberConfig.VideoType);

        try {
            //设置解码配置
            if ((mFormat = DecoderUtils.getVideoFormat(res_width,res_height)) == null){
                CyberLogUtil.e(TAG, "生成解码配置失败");
                return -2;
            }
            // 硬解码第一步 创建指定解码器 类型3为hevc
            if (CyberConfig.VideoType == 3) {
                if (DecoderUtils.isUseGoogleHevcDecoder()) {
                    CyberLogUtil.e(TAG,"该设备强制走google hevc解码");
                    mCodec = MediaCodec.createByCodecName("OMX.google.hevc.decoder");
                } else{
                    mCodec = MediaCodec.createDecoderByType("video/hevc");
                }
            } else {
                mCodec = MediaCodec.createDecoderByType("video/avc");
            }
        } catch (Exception e) {
            CyberLogUtil.e(TAG,"创建解码器失败:" + Log.getStackTraceString(e));
            return -1;
        }
        if (CyberConfig.IS_ONLYDECODER_MODE) {
            CyberLogUtil.e(TAG, "当前模式下只解码不渲染");
        }
        CyberLogUtil.i(TAG, "解码flag:" + flag);
        return 0;
    }
    /**
     * 将从服务器拉回来的流喂给解码器
     * @param inputBufferIndex 输入帧index
     * @param info             此帧信息 输入帧长+Muxer信息长20B 需要减去  且判断是否去除帧结束符
     * @throws IllegalStateException
     */
    public void queueInput(int inputBufferIndex,int info) throws IllegalStateException {
        // `info` includes the 20-byte header; under 24 bytes the frame is rejected, so any queued
        // payload has at least 4 bytes.
        if (info < 24) {
            CyberLogUtil.e(TAG, "Inject数据异常");
            return;
        }
        if (mVideoFlag != STATE_RUNNING) {
            CyberLogUtil.e(TAG, "解码已停止");
            return;
        }
        // The payload starts at `b[20]`, and from here `info` is its length.
        info = info - 20; // 20为Muxer视频帧的帧头长度 减去后为需要传入给硬解库的

        // The untrimmed payload is dumped before any trailing marker is removed.
        if (file != null) {
            byte[] tsFrameBuffer = new byte[info];
            System.arraycopy(b, 20, tsFrameBuffer, 0, info);
            boolean isWriteSuccess = FileUtils.saveTs2Local(tsFrameBuffer, file);
            if (!isWriteSuccess) file = null;
        }

        // Looks at the last 18 payload bytes at offset info + 2 (20 - 18). The payload shrinks by
        // the length `checkSpecialTailLen` reports. This applies only to HEVC streams or non-TV
        // devices.
        if (isRemoveEndFrame && (CyberConfig.VideoType == 3 || !CyberConfig.ISRUNTV)) {//hevc 或非电视设备 需要去除帧结束符
            //去除帧结束符
            int tailLen = 18;
            byte[] temp = new byte[tailLen];
            System.arraycopy(b, info + 20 - tailLen , temp, 0, tailLen);
            info -= DecoderUtils.checkSpecialTailLen(temp, tailLen);
        }
        if (mCodec == null) {
            CyberLogUtil.e(TAG, "解码已停止");
            return;
        }
        ByteBuffer inputBuffer;
        // API 21 and above asks the codec for the buffer by index; older levels use the cached
        // array.
        if (Build.VERSION.SDK_INT >= 21) {
            inputBuffer = mCodec.getInputBuffer(inputBufferIndex);
        } else {
            inputBuffer = mInputBuffers[inputBufferIndex];
        }
        // `clear` resets position and limit, so `remaining` equals capacity. A larger frame is
        // dropped and nothing is queued.
        inputBuffer.clear();
        //若输入数据的长度超出输入缓冲区的容量 put会抛出异常
        if (inputBuffer.remaining() < info) {
            CyberLogUtil.e(TAG, "当前byteBuffer空间不足以支持put此帧数据");
            return;
        }
        inputBuffer.put(b, 20,info);//输入给硬件解码库
        // The injection time, not the stream pts, becomes presentationTimeUs, so the output side
        // can subtract it to get decode latency.
        long mInputTime = getNowMicroTime();
        if (CyberConfig.DEBUG_MODE) {
            CyberLogUtil.i(TAG, "input index:" + input_index + " ;input_time:" + mInputTime + ";injectData:" + info, false);
        }

        input_index++;

        mCodec.queueInputBuffer(inputBufferIndex, 0, info, mInputTime, 0);
    }

    //重启解码器并告诉引擎重启解码器
    public void reStartDecoder(){
        // `restartCount` is only reset in the constructor, so one instance restarts at most 11
        // times. Counts 0–10 pass the check and increment; at 11 it refuses.
        CyberLogUtil.e(TAG,"重启解码器");
        if (restartCount > 10) {
            CyberLogUtil.e(TAG, "已尝试重启10次  不再进行重启操作");
            return;
        }
        restartCount++;
        mVideoFlag = STATE_STOP;
        CyberPlayer.getInstances(null).Cyber_restartDecoder();
    }

    /**
     * 将底层解码库解析后视频帧输出
     * @param bufferInfo 帧信息
     * @param outputBufferIndex 解码成功的帧索引
     */

    public void releaseOutPut(MediaCodec.BufferInfo bufferInfo, int outputBufferIndex) {
        // When not running, the method returns before touching the output buffer.
        if (mVideoFlag != STATE_RUNNING) {
            CyberLogUtil.e(TAG,"解码已结束");
            return;
        }

        // This is the clock value `queueInput` stored. Example in microsecond mode: 5,000,000 in
        // and 5,040,000 out gives (40,000) / 1000 = 40 ms.
        long inputTime = bufferInfo.presentationTimeUs;
        long outputTime = getNowMicroTime();

        int decoderDelay = 0;//本次解码时延
        if (inputTime <= 0) {//计算失败
            CyberLogUtil.e(TAG,"未获取到正确的注入时间:" + inputTime);
        } else {
            decoderDelay = (int) (isUseNaNoTime ? (outputTime - inputTime) / 1000 : (outputTime - inputTime));
        }

        if (CyberConfig.DEBUG_MODE) {
            CyberLogUtil.i(TAG, "outPut  outputindex :" + output_index + ";outputTime:" + outputTime+ " ;inputtime:"+ inputTime + ";本次解码时延:" + decoderDelay + " ; 平均帧率:" + CyberConfig.DECODER_FRAME, false);
        }

        // Delays outside 0–10000 ms are zeroed. Only above 10000 or below -100 does microsecond
        // mode switch to milliseconds, so -50 is zeroed but keeps the clock, while -200 switches
        // it until the next `init`.
        if (decoderDelay  < 0 || decoderDelay  > 10000) {
            CyberLogUtil.e(TAG,"计算解码时延出错:" + decoderDelay );
            if ((decoderDelay  > 10000 || decoderDelay  < -100) && isUseNaNoTime) {//时延异常 改用毫秒时间
                CyberLogUtil.e(TAG,"calc delay error use ms input frame");
                isUseNaNoTime = false;
            }
            decoderDelay  = 0;
        }

        // A single delay above 500 ms suppresses rendering; any delay at or below 500 ms,
        // including a zeroed invalid one, clears the streak.
        if (decoderDelay > 500) {
            CyberLogUtil.e(TAG,"本次解码时延大：" + decoderDelay + "ms");
            decode_up_count++;
            isRender = false;
        } else {
            decode_up_count = 0;
            isRender = true;
        }
        output_index++;

        //刷新丢帧率
        CyberConfig.LOST_FRAME_RATE = String.format(Locale.CHINA, "%.2f", lost_frame_index * 1F/ (lost_frame_index + output_index) * 100F) + "%";//*100%
        /*================================render===================================*/
        if (CyberConfig.IS_ONLYDECODER_MODE) {//只解码不渲染
            isRender = false;
        }
        /*================================Unusual judge===================================*/
        if (decode_up_count > 500) {

            // After 501 consecutive slow frames, the buffer is returned unrendered and a restart
            // is requested instead of normal release.
            CyberLogUtil.e(TAG,"解码时延连续500帧大于500ms,重启解码器");
            mCodec.releaseOutputBuffer(outputBufferIndex, false);
            reStartDecoder();
            return;
        }

        last_time_by_out_frame = System.currentTimeMillis();
        time_interval = 5000;

        /*****************************************************
         * calc decoder duration
         *****************************************************/

        if (decoderDelay  >0) {
            // Zero delays, whether invalid or rounded down, are kept out of the average.
            calcDecoderDelay(decoderDelay);
        }

        // The boolean release honours `isRender`. On API 21 and above outside decode-only mode,
        // the timestamp overload always renders, so a slow frame is still shown there.
        if (CyberConfig.IS_ONLYDECODER_MODE || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // 释放一个输出缓冲区 将其返回至编解码器。 如果配置编解码器具有输出Surface，则此调用还将向Surface发出渲染帧的信号。
            mCodec.releaseOutputBuffer(outputBufferIndex, isRender);
        } else {
            // 以指定的渲染时间戳释放输出缓冲区
            mCodec.releaseOutputBuffer(outputBufferIndex, 0L);
        }
    }

    /**
     * 请求服务端发送i帧数据  有播放窗口且在播放状态才向服务器发送请求i帧命令
     */
    public void requestIFrame() {
        // Acts only with a live player in the running state, by setting its decode state to
        // STATE_PAUSE; otherwise the call does nothing.
        if (CyberPlayer.getInstances(null) != null && mVideoFlag == STATE_RUNNING) {//有播放窗口且在播放状态才向服务器发送请求i帧命令
            CyberLogUtil.e(TAG,"请求i帧");
            CyberPlayer.getInstances(null).Cyber_setDecodeState(STATE_PAUSE);
        }
    }
}
