/*
 * Decodes video with MediaCodec in asynchronous mode, with the codec's callbacks driving the work.
 * The input callback records each free input buffer index in mFrameIndexList. A background task
 * pairs those indices with stream data from flushVideoBuffer and queues them through queueInput.
 * The output callback passes decoded buffers straight to releaseOutPut. mVideoFlag == 1 keeps the
 * task running, so start must finish configuring and starting the codec before the task is
 * launched, and stop ends the task by changing the flag.
 */
package com.cloud.cyber.decoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.cloud.cyber.utils.CloudLogUtil;
import com.cloud.network.CloudThreadUtils;
import com.caltetix.CyberConfig;

import java.util.LinkedList;

public class CloudDecoderAsync extends CloudDecoder {

    /**
     * Free input buffer indices in the order the codec reports them. The callback thread adds to
     * this list and the decode task removes from it, with each add, peek and remove done under a
     * lock on the list itself.
     */
    private LinkedList<Integer> mFrameIndexList = new LinkedList<>();

    public CloudDecoderAsync(CyberMediaCodecLowDelay mediaCodecLowDelay) {
        super(mediaCodecLowDelay);
    }


    @Override
    public void start(Surface surface, int width, int height) {
        // A nonzero code from init ends start before any codec setup, so no callback, task or
        // statistics are created.
        int code = super.init(width, height);
        if (code != 0) {
            CloudLogUtil.e(TAG, "初始化失败,错误码:" + code);
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The callback is set before configure because MediaCodec enters asynchronous mode
            // only if the callback is registered before configure.
            mCodec.setCallback(new MediaCodec.Callback() {
                @Override
                public void onInputBufferAvailable(MediaCodec codec, int index) {
                    synchronized (mFrameIndexList) {
                        mFrameIndexList.add(index);
                    }
                    if (CyberConfig.DEBUG_MODE) {
                        CloudLogUtil.i(TAG, "接受到可input的帧:" + index);
                    }
                }

                @Override
                public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
                    // Negative indices are only logged; only a non-negative index reaches
                    // releaseOutPut.
                    if (index >= 0) {
                        releaseOutPut(info, index);
                    } else {
                        CloudLogUtil.e(TAG, "onOutputBufferAvailable 帧数错误:" + index);
                    }

                }

                @Override
                public void onError(MediaCodec codec, MediaCodec.CodecException e) {
                    CloudLogUtil.e(TAG, "解码错误:" + Log.getStackTraceString(e));
                }

                @Override
                public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
                    CloudLogUtil.e(TAG, "onOutputFormatChanged");
                }
            });
        }
        // If configure or start throws, the flag becomes -1 and reStartDecoder takes over; the
        // early return keeps the statistics and the decode task from starting.
        try{
            mCodec.configure(mFormat, surface, null, flag);
            CloudLogUtil.i(TAG, "当前视频状态:" + mVideoFlag);

            mCodec.start();
        }catch (Exception e){
            CloudLogUtil.i(TAG, "解码器启动出错 尝试从新启动解码:" + Log.getStackTraceString(e));
            mVideoFlag = -1;
            CloudLogUtil.i(TAG, "media start  LEAVE");
            reStartDecoder();
            return;
        }

        // Frame-rate counting restarts at this moment with a 5000 ms interval, so figures from an
        // earlier run do not carry over.
        time_interval = 5000;
        //初始化帧率统计
        last_time_by_frame = System.currentTimeMillis();
        last_time_by_out_frame = System.currentTimeMillis();
        last_count_by_frame = 0;

        // The flag must be 1 before the task is submitted, or its outer loop would exit at once.
        mVideoFlag = 1;
        CloudThreadUtils.executeTask(decodeRunnable);
        CloudLogUtil.i(TAG, "解码启动成功");
    }

    @Override
    public void stop() {
        // Stop proceeds in any state; a flag other than 1 is only logged.
        if (mVideoFlag != 1) {
            CloudLogUtil.i(TAG, "此次停止视频不在运行状态:" + mVideoFlag);
        }
        // Setting 3 makes the decode task's loops exit, and the 5 ms sleep gives it time to leave
        // them before the codec is stopped.
        mVideoFlag = 3;
        CloudLogUtil.i(TAG, "当前视频状态:" + mVideoFlag);
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (mCodec != null) {
            try {
                // A failing stop is logged but release is still tried, and mCodec is set to null
                // whichever way this block ends.
                try {
                    mCodec.stop();
                } catch (Exception e) {
                    CloudLogUtil.e(TAG, "MediaCodec StopError:" + Log.getStackTraceString(e));
                }
                mCodec.release();
                mInputBuffers = null;
                CloudLogUtil.e(TAG, "mCodec Release Success");
            } catch (Exception e) {
                e.printStackTrace();
                CloudLogUtil.e(TAG, "MediaCodec StopError:" + Log.getStackTraceString(e));
            }
        }
        mCodec = null;
    }


    private Runnable decodeRunnable = new Runnable() {
        @Override
        public void run() {
            CloudLogUtil.i(TAG, "解码线程启动");

            while (mVideoFlag == 1) {
                calcFrame();
                // The inner loop runs while indices are waiting; the flag check inside lets stop
                // end it between frames.
                while (mFrameIndexList.size() > 0) {
                    if (mVideoFlag != 1) {
                        break;
                    }
                    calcFrame();
                    Integer head;
                    synchronized (mFrameIndexList) {
                        head = mFrameIndexList.peekFirst();
                    }
                    // The head index is only peeked, not removed, so a failed read leaves it
                    // queued for the next attempt.
                    if (head == null) {
                        break;
                    }
                    int data_length = flushVideoBuffer();
                    // For example, a read of 8 bytes is logged and skipped, and the same index is
                    // retried with the next read.
                    if (data_length < 12) {
                        CloudLogUtil.e(TAG, "数据异常");
                        continue;
                    }
                    int index;
                    synchronized (mFrameIndexList) {
                        // The index is removed only once valid data is ready, so no free buffer is
                        // lost.
                        index = mFrameIndexList.removeFirst();
                    }
                    try {
                        queueInput(index, data_length);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        CloudLogUtil.e(TAG, "视频注流错误:" + Log.getStackTraceString(e));
                    }

                }

                // With no free input buffers, the task sleeps 5 ms before checking again.
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            CloudLogUtil.i(TAG, "解码线程停止");
        }
    };
}
