/*
 * Decodes video with MediaCodec in synchronous, polling mode using two runnables. start configures
 * and starts the codec, starts the socket video, then initDecodeThread builds both runnables and
 * launches only the inject one. The inject loop reads frames with flushVideoBuffer and pushes each
 * one through inject, retrying until inject gives up or succeeds. After the first frame is pushed,
 * it launches the render loop. The render loop dequeues output, keeps only the newest pending
 * frame, tracks errors and stalls, and can restart the decoder or request an I-frame. Both loops
 * run only while mVideoFlag is 1, so stop ends them by setting it to 3.
 */
package com.cloud.cyber.decoder;

import android.media.MediaCodec;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.cloud.cyber.utils.CloudLogUtil;
import com.cloud.network.CloudThreadUtils;
import com.caltetix.CyberConfig;

public class CloudDecoderSync extends CloudDecoder {
    /**
     * Shared by every dequeueOutputBuffer call in the render loop; it is created when that loop
     * starts.
     */
    public MediaCodec.BufferInfo bufferInfo;
    /**
     * Both runnables are built in initDecodeThread and set to null by stop.
     */
    public Runnable mCodecInjectThread;
    public Runnable mCodecReleaseThread;
    private CyberDeocderBack mDecoderBack;

    public CloudDecoderSync(CyberMediaCodecLowDelay mediaCodecLowDelay) {
        super(mediaCodecLowDelay);
    }


    @Override
    public void start(Surface surface, int width, int height) {
        int code = super.init(width, height);
        if (code != 0) {
            CloudLogUtil.e(TAG, "初始化失败,错误码:" + code);
            return;
        }

        try {
            // After more than two restarts the configure flag is forced to 0; for example,
            // restartCount 3 configures with flag 0.
            if (restartCount > 2) {
                CloudLogUtil.i(TAG, "reStartDecoder size more 2,so use 0 flag");
                flag = 0;
            }
            mCodec.configure(mFormat, surface, null, flag);
            CloudLogUtil.i(TAG, "当前视频状态:" + mVideoFlag);
            // On Lollipop and later the output format is read right after configure. On older
            // versions the buffer arrays are fetched after start, because the codec must be
            // started before they can be read.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mOutputFormat = mCodec.getOutputFormat();
            }

            mCodec.start();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mInputBuffers = mCodec.getInputBuffers();
                mOutputBuffers = mCodec.getOutputBuffers();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CloudLogUtil.e(TAG, "解码器启动出错 尝试从新启动解码");
            CloudLogUtil.e(TAG, "错误内容：" + Log.getStackTraceString(e));
            // On failure the flag becomes -1 and reStartDecoder is called; returning here keeps
            // the socket video and threads from starting.
            mVideoFlag = -1;
            CloudLogUtil.e(TAG, "media start  LEAVE");
            reStartDecoder();
            return;
        }

        time_interval = 5000;
        //初始化帧率统计
        last_time_by_frame = System.currentTimeMillis();
        last_time_by_out_frame = System.currentTimeMillis();
        last_count_by_frame = 0;

        mVideoFlag = 1;
        // Socket video starts before the threads, and stop calls stopVideo before tearing the
        // codec down.
        mCloudSocketData.startVideo();
        initDecodeThread();
        CloudLogUtil.i(TAG, "解码启动成功");
    }

    @Override
    public void stop() {
        if (mVideoFlag != 1) {
            CloudLogUtil.i(TAG, "此次停止视频不在运行状态:" + mVideoFlag);
        }
        mVideoFlag = 3;
        CloudLogUtil.i(TAG, "当前视频状态:" + mVideoFlag);
        mCloudSocketData.stopVideo();
        try {
            // The 8 ms pause lets both loops notice the flag before the codec is stopped.
            Thread.sleep(8); //等待ms。以下流程
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Running loops end through mVideoFlag, not through these references; clearing them only
        // drops the objects.
        mCodecInjectThread = null;
        mCodecReleaseThread = null;

        if (mCodec != null) {
            try {
                try {
                    mCodec.stop();
                } catch (IllegalStateException e) {
                    CloudLogUtil.e(TAG, "MediaCodec StopError:" + Log.getStackTraceString(e));
                }
                mCodec.release();
                mInputBuffers = null;
                CloudLogUtil.e(TAG, "mCodec Release Success");
            } catch (Throwable e) {
                e.printStackTrace();
                CloudLogUtil.e(TAG, "MediaCodec StopError:" + Log.getStackTraceString(e));
            }
        }
        mCodec = null;
    }

    /**
     * 开启视频解码
     */
    private void initDecodeThread() {
        // Initialize Inject Thread
        mCodecInjectThread = new Runnable() {
            // Time at which the current frame began injection, used for the debug timing log.
            private long start_time = 0;

            @Override
            public void run() {
                CloudLogUtil.i(TAG, "当前注入数据线程开始运行 " + "线程名：" + Thread.currentThread().getName());

                start_time = 0;
                boolean isStart = true;

                while (mVideoFlag == 1) {
                    int length = flushVideoBuffer();
                    // Reads shorter than 12 bytes are dropped and the loop reads again at once,
                    // with no sleep.
                    if (length < 12) {
                        CloudLogUtil.e(TAG, "Flush数据异常");
                        continue;
                    }

                    //计算耗时
                    start_time = System.currentTimeMillis();
                    // inject returns false only after a dequeue timeout, so this loop retries
                    // every 1 ms. It ends on success, on errors, or once inject abandons the
                    // frame.
                    while (!inject(b, length)) {
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    //第一次启动解码器,就直接启动渲染线程
                    if (isStart) {
                        // The render loop is launched once, after the first frame has gone in, so
                        // it never polls an unfed codec.
                        if (mCodecReleaseThread != null) {
                            CloudThreadUtils.executeTask(mCodecReleaseThread);
                        }
                        isStart = false;
                    }

                    if (CyberConfig.DEBUG_MODE) {
                        CloudLogUtil.i(TAG, "本帧注入时间:" + (System.currentTimeMillis() - start_time) + "；取帧时间:" + CyberConfig.GETDATE_TIME, false);
                    }
                }

                CloudLogUtil.i(TAG, "当前注入数据线程结束运行 " + "线程名：" + Thread.currentThread().getName());
            }
        };

        // 当前渲染线程初始化 Initialize Render Thread
        mCodecReleaseThread = new Runnable() {
            @Override
            public void run() {
                CloudLogUtil.i(TAG, "当前解码渲染线程开始运行 " + "线程名：" + Thread.currentThread().getName());
                // A fresh BufferInfo is made on each render-thread start.
                bufferInfo = new MediaCodec.BufferInfo();
                while (mVideoFlag == 1) {
                    try {
                        /**
                         * 如果发现长时间没有收到渲染帧超过5s,则强制清发送请求i帧
                         */
                        int buffer_index = mCodec.dequeueOutputBuffer(bufferInfo, 0);
                        calcFrame();
                        if (buffer_index >= 0) {
                            // Any successful dequeue clears the run of consecutive exceptions.
                            error_count = 0;

                            /************** 优化代码,队列里所有待渲染 只渲染最新一帧,其他的丢弃 ****************/
                            while (mVideoFlag == 1) {
                                int new_output_index = mCodec.dequeueOutputBuffer(bufferInfo, 0);
                                if (new_output_index < 0) {
                                    //没有下一帧代表 当前帧有效渲染就行
                                    break;
                                }

                                //有下一帧代表丢弃当前帧
                                if (CyberConfig.DEBUG_MODE) {
                                    CloudLogUtil.i(TAG, "discard this frame data -" + buffer_index + ";" + output_index + "; lost size = " + lost_frame_index, true);
                                }

                                mCodec.releaseOutputBuffer(buffer_index, false);

                                lost_frame_index++;
                                output_index++;
                                buffer_index = new_output_index;
                            }
                            /**************** 优化代码 end ******************/

                            releaseOutPut(bufferInfo, buffer_index);
                            continue;
                        } else if (buffer_index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                            CloudLogUtil.e(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
                            // The array is refreshed only if it was fetched earlier, which happens
                            // on the pre-Lollipop path.
                            if (mOutputBuffers != null) {
                                mOutputBuffers = mCodec.getOutputBuffers();
                            }
                        } else if (buffer_index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                            mOutputFormat = mCodec.getOutputFormat();
                            CloudLogUtil.e(TAG, "INFO_OUTPUT_FORMAT_CHANGED:");
                        } else {
                            // Any other negative result, including try-again-later, waits 1 ms.
                            try {
                                Thread.sleep(1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (IllegalStateException e) {
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException interruptedException) {
                        }
                        e.printStackTrace();
                        CloudLogUtil.e(TAG, "视频播流错误:" + Log.getStackTraceString(e));
                        // Only consecutive failures count. The 101st exception in a row resets the
                        // counter and restarts the decoder.
                        error_count++;
                        if (error_count > 100) {
                            error_count = 0;
                            reStartDecoder();
                        }
                    }

                    if (mVideoFlag == 1) {
                        // If no output has arrived for longer than time_interval ms, the interval
                        // grows by 5000, so the next warning comes at 10000, then 15000. An
                        // I-frame is requested only when input leads output by more than 10 frames
                        // or GETDATE_TIME exceeds 2000.
                        if (System.currentTimeMillis() - last_time_by_out_frame > time_interval) {
                            time_interval += 5 * 1000;
                            CloudLogUtil.e(TAG, "长时间未获取到渲染帧,从新请求i帧：距离上一次获取到渲染帧的时间:" + (System.currentTimeMillis() - last_time_by_out_frame));
                            if (input_index - output_index > 10 || CyberConfig.GETDATE_TIME > 2000) {
                                requestIFrame();
                            }
                        }
                    }
                }
                CloudLogUtil.i(TAG, "当前解码渲染线程结束运行 " + "线程名：" + Thread.currentThread().getName());
            }
        };

        // Buffered data is cleared and an I-frame requested before injection begins, so decoding
        // starts from a key frame.
        mediaCodecLowDelay.clearVideoBuffer();
        requestIFrame();
        if (mCodecInjectThread != null) {
            CloudThreadUtils.executeTask(mCodecInjectThread);
        }
    }


    // 帧注流，超时返回false
    private boolean inject(byte[] frame, int size) {
        // Returning true when stopped lets the caller's retry loop exit.
        if (mVideoFlag != 1 || mCodec == null) {
            CloudLogUtil.e(TAG, "视频已停止解码:" + mVideoFlag);
            return true;
        }

        try {
            // Waits up to 1000 microseconds for a free input buffer.
            int inputBufferIndex = mCodec.dequeueInputBuffer(1000);
            if (inputBufferIndex >= 0) {
                // A success resets both the timeout and the error counters.
                inject_timeout_count = 0;
                inject_error_count = 0;
                queueInput(inputBufferIndex, size);
                return true;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            CloudLogUtil.e(TAG, "视频注流错误:" + Log.getStackTraceString(e));

            // An exception drops the frame by returning true. More than 1000 of them in a row also
            // restarts the decoder.
            if (++inject_error_count > 1000) {
                CloudLogUtil.e(TAG, "连续1000帧注入异常,重启解码");
                reStartDecoder();
            }
            return true;
        } catch (NullPointerException e) {
            e.printStackTrace();
            CloudLogUtil.e(TAG, "视频已停止解码:" + Log.getStackTraceString(e));
            return true;
        }

        // Each timeout returns false and adds one to inject_error_count. Once the count passes
        // 500, the frame is abandoned: buffered data is cleared, an I-frame is requested, the
        // count resets, and true is returned.
        if (inject_error_count > 500) {
            CloudLogUtil.e(TAG, "超500ms注入失败，不再注入当前帧，重新请求i帧:" + inject_timeout_count);
            inject_error_count = 0;
            mediaCodecLowDelay.clearVideoBuffer();
            requestIFrame();
            return true;
        } else {
            inject_error_count++;
            return false;
        }


    }


}
