/*
 * Runs MediaCodec in synchronous mode with two pool tasks, both looping while mVideoFlag is 1. The
 * inject task takes each chunk from flushVideoBuffer and retries inject every millisecond until
 * the codec supplies an input buffer or the frame is abandoned. The render task polls for decoded
 * output, keeps only the newest ready frame for releaseOutPut, and watches how long no frame has
 * come out. start configures and starts the codec, sets mVideoFlag to 1 and only then calls
 * initDecodeThread. stop sets the flag to 3 so both loops end before the codec is released.
 */
package com.cloud.cyber.decoder;

import android.media.MediaCodec;
import android.util.Log;
import android.view.Surface;

import com.cloud.cyber.utils.CyberLogUtil;
import com.caltetix.CyberConfig;
import com.caltetix.network.CyberThreadUtils;

import unnamed.ExceptionReporter;

public class CyberDecoderSync extends CyberDecoder {

    private CyberDeocderBack mDecoderBack;
    public Runnable mCodecInjectThread;
    public Runnable mCodecReleaseThread;
    /**
     * Reused by every dequeueOutputBuffer call in the render loop, and created anew each time the
     * render task starts.
     */
    public MediaCodec.BufferInfo bufferInfo;

    public CyberDecoderSync(CyberMediaCodecLowDelay mediaCodecLowDelay) {
        super(mediaCodecLowDelay);
    }

    /**
     * Builds both worker tasks, then clears buffered video and calls requestIFrame before either
     * task runs, so the injector only reads data that arrived after the clear.
     */
    private void initDecodeThread() {
        mCodecInjectThread = new Runnable() {
            private long start_time = 0;
            @Override
            public void run() {
                CyberLogUtil.i(TAG, "当前注入数据线程开始运行 线程名："+Thread.currentThread().getName());
                start_time = 0;
                // mVideoFlag 1: decoder running
                while (mVideoFlag == 1) {
                    // Chunks under 12 bytes are logged and skipped, and the loop asks for the next
                    // one straight away.
                    int buffersize = flushVideoBuffer();
                    if (buffersize < 12) {
                        CyberLogUtil.e(TAG, "Flush数据异常");
                    } else {
                        start_time = System.currentTimeMillis();
                        // inject returns false only when no input buffer was free and its retry
                        // limit has not been reached, so this waits in 1 ms steps. True means the
                        // frame was queued or deliberately dropped.
                        while (!inject(b, buffersize)) {
                            try {
                                Thread.sleep(1);
                            } catch (InterruptedException e) {
                                ExceptionReporter.report(e);
                            }
                        }
                        if (CyberConfig.DEBUG_MODE)
                            CyberLogUtil.i(TAG, "本帧注入时间:"+(System.currentTimeMillis() - start_time)+"；取帧时间:"+CyberConfig.GETDATE_TIME, false);
                    }
                }
                CyberLogUtil.i(TAG, "当前注入数据线程结束运行 线程名："+Thread.currentThread().getName());
            }
        };
        mCodecReleaseThread = new Runnable() {
            @Override
            public void run() {
                CyberLogUtil.i(TAG, "当前解码渲染线程开始运行 线程名："+Thread.currentThread().getName());
                bufferInfo = new MediaCodec.BufferInfo();
                while (mVideoFlag == 1) {
                    try {
                        // A timeout of 0 makes this a non-blocking poll. Negative results are
                        // codec notices or "nothing ready", handled by the branches below.
                        int index = mCodec.dequeueOutputBuffer(bufferInfo, 0);
                        calcFrame();
                        if (index >= 0) {
                            // A real output resets the count of consecutive IllegalStateExceptions
                            // checked in the catch below.
                            error_count = 0;
                            // drop older frames and keep only the newest available output
                            while (mVideoFlag == 1) {
                                int nextindex = mCodec.dequeueOutputBuffer(bufferInfo, 0);
                                if (nextindex >= 0) {
                                    if (CyberConfig.DEBUG_MODE)
                                        CyberLogUtil.i(TAG, "discard this frame data -"+index+";"+output_index+"; lost size = "+lost_frame_index, true);
                                    mCodec.releaseOutputBuffer(index, false);
                                    lost_frame_index++;
                                    output_index++;
                                    index = nextindex;
                                } else {
                                    break;
                                }
                            }
                            releaseOutPut(bufferInfo, index);
                        } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                            CyberLogUtil.e(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
                        } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                            mCodec.getOutputFormat();
                            CyberLogUtil.e(TAG, "INFO_OUTPUT_FORMAT_CHANGED:");
                        }else{
                            // No output yet, or any other negative code: back off 1 ms before
                            // polling again.
                            try {
                                Thread.sleep(1);
                            } catch (InterruptedException e) {
                                ExceptionReporter.report(e);
                            }
                        }
                    }catch (IllegalStateException e){
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException ignored) {
                        }
                        ExceptionReporter.report(e);
                        CyberLogUtil.e(TAG, "视频播流错误:" + Log.getStackTraceString(e));
                        // More than 100 consecutive codec state errors, each followed by a 1 ms
                        // sleep, trigger a restart, and the counter starts over.
                        if(++error_count > 100){
                            error_count = 0;
                            reStartDecoder();
                        }
                    }
                    if (mVideoFlag == 1) {
                        // Each time the gap since last_time_by_out_frame exceeds time_interval,
                        // the interval grows by 5000 ms. During a stall the warning therefore
                        // fires after 5 s, then 10 s, then 15 s, rather than on every pass; start
                        // resets the interval to 5000.
                        if (System.currentTimeMillis() - last_time_by_out_frame > time_interval) {
                            time_interval += 5000;
                            CyberLogUtil.e(TAG, "长时间未获取到渲染帧,从新请求i帧："+"距离上一次获取到渲染帧的时间:"+(System.currentTimeMillis() - last_time_by_out_frame));
                            // An I-frame is requested only when input_index exceeds output_index
                            // by more than 10, or the last fetch took over 2000 ms. For example,
                            // input_index 40 and output_index 28 gives 12, which triggers it.
                            if(input_index-output_index > 10 || CyberConfig.GETDATE_TIME > 2000){
                                requestIFrame();
                            }
                        }
                    }
                }
                CyberLogUtil.i(TAG, "当前解码渲染线程结束运行 线程名："+Thread.currentThread().getName());
            }
        };

        mediaCodecLowDelay.clearVideoBuffer();//先清空视频缓冲区之前的数据
        requestIFrame();
        if (null != mCodecInjectThread)
            CyberThreadUtils.executeTask(mCodecInjectThread);
        if (null != mCodecReleaseThread)
            CyberThreadUtils.executeTask(mCodecReleaseThread);
    }

    /**
     * Returns true when the caller should move on to the next frame, which covers a queued frame,
     * a frame dropped after an exception or timeout, and a stopped decoder. Returns false only
     * when the same frame should be retried.
     */
    private boolean inject(byte[] mDataBuf, int length) {
        if (mVideoFlag == 1 && mCodec != null) {
            int index;
            try {
                index = mCodec.dequeueInputBuffer(0);
                if (index >= 0) {
                    // Both counters reset on success, so the restart below counts only consecutive
                    // abandoned frames.
                    inject_timeout_count = 0;
                    inject_error_count = 0;
                    queueInput(index,length);
                    return true;
                }
            } catch (IllegalStateException e) {
                ExceptionReporter.report(e);
                CyberLogUtil.e(TAG, "视频注流错误:" + Log.getStackTraceString(e));
                // Returning true drops the frame rather than retrying against a codec in a bad
                // state.
                return true;
            } catch (NullPointerException e) {
                ExceptionReporter.report(e);
                CyberLogUtil.e(TAG, "视频已停止解码:" + Log.getStackTraceString(e));
                return true;
            }
            // Each failed dequeue adds 1, so after 101 failures the count is 101 and the 102nd
            // failure abandons the frame. With the caller's 1 ms sleeps, that comes to roughly the
            // 100 ms in the comment.
            if (inject_error_count > 100) { // 100ms超时
                CyberLogUtil.e(TAG, "超100ms注入失败，不再注入当前帧，注入超时次数:" + inject_timeout_count);
                inject_timeout_count += 1;
                inject_error_count = 0;
                // The fifth consecutive abandoned frame restarts the decoder. inject_timeout_count
                // keeps rising until a successful dequeue resets it.
                if (inject_timeout_count >= 5) {
                    CyberLogUtil.e(TAG, "连续5帧注入失败,重启解码器");
                    reStartDecoder();
                }
                return true;
            }
            inject_error_count += 1;
        } else {
            CyberLogUtil.e(TAG, "视频已停止解码:" + mVideoFlag);
            return true;
        }
        return false;
    }

    @Override
    public void start(Surface surface, int surfaceWidth, int surfaceHeight) {
        int ret = init(surfaceWidth, surfaceHeight);
        if (ret != 0) {
            CyberLogUtil.e(TAG, "初始化失败,错误码:" + ret);
            return;
        }
        try {
            // After more than two restarts the codec is configured with flag 0, and flag stays 0
            // for later starts.
            if (restartCount > 2) {
                CyberLogUtil.i(TAG, "reStartDecoder size more 2,so use 0 flag");
                flag = 0;
            }
            mCodec.configure(mFormat, surface, null, flag);
            CyberLogUtil.i(TAG, "当前视频状态:" + mVideoFlag);
            mCodec.start();//启动解码器
            mCodec.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);//设置播放模式
            // These arrays are filled only here and are used by the synchronous buffer calls; stop
            // clears mInputBuffers.
            mInputBuffers = mCodec.getInputBuffers();//获取所有输入缓冲区
            mOutputBuffers = mCodec.getOutputBuffers();//获取所有输出缓冲区
        } catch (Exception e) {
            ExceptionReporter.report(e);
            CyberLogUtil.e(TAG, "解码器启动出错 尝试从新启动解码");
            CyberLogUtil.e(TAG, "错误内容："+Log.getStackTraceString(e));
            // -1 marks a failed start: no worker tasks are launched and reStartDecoder is called
            // instead.
            mVideoFlag = -1;
            CyberLogUtil.e(TAG, "media start  LEAVE");
            reStartDecoder();
            return;
        }
        time_interval = 5000L;
        last_time_by_frame = System.currentTimeMillis();
        last_time_by_out_frame = System.currentTimeMillis();
        last_count_by_frame = 0;
        // Must be 1 before initDecodeThread, since both tasks exit as soon as they see any other
        // value.
        mVideoFlag = 1;
        initDecodeThread();
        CyberLogUtil.i(TAG, "解码启动成功");
    }

    @Override
    public void stop() {
        if (mVideoFlag != 1) {
            CyberLogUtil.i(TAG, "此次停止视频不在运行状态:" + mVideoFlag);
        }
        // 3 ends both worker loops, and the 8 ms sleep gives them a chance to notice before the
        // codec is stopped.
        mVideoFlag = 3;
        CyberLogUtil.i(TAG, "当前视频状态:" + mVideoFlag);
        try {
            Thread.sleep(8);
        } catch (InterruptedException e) {
            ExceptionReporter.report(e);
        }
        // Dropping these references does not stop running tasks; they end only through mVideoFlag.
        mCodecInjectThread = null;
        mCodecReleaseThread = null;
        if (mCodec != null) {
            try {
                mCodec.stop();
                mCodec.release();
                mInputBuffers = null;
                CyberLogUtil.e(TAG, "mCodec Release Success");
            } catch (Exception e) {
                ExceptionReporter.report(e);
                CyberLogUtil.e(TAG, "MediaCodec StopError:" + Log.getStackTraceString(e));
            }
        }
        // Cleared even when stop or release threw, so a later call does not reuse this codec.
        mCodec = null;
    }
}
