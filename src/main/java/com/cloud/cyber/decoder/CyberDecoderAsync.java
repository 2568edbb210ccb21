/*
 * Drives MediaCodec in asynchronous mode. The codec's callback thread records free input buffer
 * indices in mFrameIndexList and passes decoded output to releaseOutPut. Meanwhile decodeRunnable,
 * running as a pool task, pairs each recorded index with data from flushVideoBuffer and hands both
 * to queueInput. start must configure and start the codec and set mVideoFlag to 1 before launching
 * the task, and stop sets mVideoFlag to 3 so the task loop ends before the codec is released. The
 * index list is the only state the two threads share directly, and every access to it locks on the
 * list itself.
 */
package com.cloud.cyber.decoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.cloud.cyber.utils.CyberLogUtil;
import com.caltetix.CyberConfig;
import com.caltetix.network.CyberThreadUtils;

import java.util.LinkedList;

import unnamed.ExceptionReporter;

public class CyberDecoderAsync extends CyberDecoder {

    /**
     * Runs until mVideoFlag leaves 1. Each outer pass drains every queued index it can, then
     * sleeps 5 ms so an empty queue does not spin the CPU.
     */
    private Runnable decodeRunnable = new Runnable() {
        @Override
        public void run() {
            CyberLogUtil.i(TAG, "解码线程启动");
            // mVideoFlag 1: decoder running
            while (mVideoFlag == 1) {
                calcFrame();
                while (mFrameIndexList.size() > 0 && mVideoFlag == 1) {
                    calcFrame();
                    Integer head;
                    synchronized (mFrameIndexList) {
                        // The index is only peeked, and it is removed only once usable data
                        // exists. When flushVideoBuffer returns fewer than 12 bytes, the same
                        // index stays at the head and is tried again on the next pass.
                        head = mFrameIndexList.peekFirst();
                    }
                    if (null == head)
                        break;
                    int buffersize = flushVideoBuffer();
                    if (buffersize < 12) {
                        CyberLogUtil.e(TAG, "数据异常");
                    } else {
                        int index = head;
                        synchronized (mFrameIndexList) {
                            // Removing index 0 removes the peeked element, because the callback
                            // only appends at the tail and this task is the only one that removes.
                            mFrameIndexList.remove(0);
                        }
                        try {
                            queueInput(index, buffersize);
                        } catch (IllegalStateException e) {
                            ExceptionReporter.report(e);
                            CyberLogUtil.e(TAG, "视频注流错误:" + Log.getStackTraceString(e));
                        }
                    }
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    ExceptionReporter.report(e);
                }
            }
            CyberLogUtil.i(TAG, "解码线程停止");
        }
    };

    /**
     * Input buffer indices freed by the codec, oldest first. They are written on the codec
     * callback thread and read on the decode task, always under this list's own lock.
     */
    private LinkedList<Integer> mFrameIndexList = new LinkedList<>();

    public CyberDecoderAsync(CyberMediaCodecLowDelay mediaCodecLowDelay) {
        super(mediaCodecLowDelay);
    }

    @Override
    public void start(Surface surface, int surfaceWidth, int surfaceHeight) {
        int ret = init(surfaceWidth, surfaceHeight);
        if (ret != 0) {
            CyberLogUtil.e(TAG, "初始化失败,错误码:" + ret);
            return;
        }
        // The callback must be set before configure for the codec to run in asynchronous mode.
        // Below API 21 no callback is registered, so nothing ever fills mFrameIndexList.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mCodec.setCallback(new MediaCodec.Callback() {
                @Override
                public void onInputBufferAvailable(MediaCodec mediaCodec, int index) {
                    synchronized (mFrameIndexList) {
                        mFrameIndexList.add(index);
                    }
                    if (CyberConfig.DEBUG_MODE)
                        CyberLogUtil.i(TAG, "接受到可input的帧:" + index);
                }
                @Override
                public void onOutputBufferAvailable(MediaCodec mediaCodec, int index, MediaCodec.BufferInfo info) {
                    if (index >= 0) {
                        releaseOutPut(info, index);
                    } else {
                        CyberLogUtil.e(TAG, "onOutputBufferAvailable 帧数错误:" + index);
                    }
                }
                @Override
                public void onError(MediaCodec mediaCodec, MediaCodec.CodecException e) {
                    CyberLogUtil.e(TAG, "解码错误:" + Log.getStackTraceString(e));
                }
                @Override
                public void onOutputFormatChanged(MediaCodec mediaCodec, MediaFormat mediaFormat) {
                    CyberLogUtil.e(TAG, "onOutputFormatChanged");
                }
            });
        }
        try {
            mCodec.configure(mFormat, surface, null, flag);
            CyberLogUtil.i(TAG, "当前视频状态:" + mVideoFlag);
            mCodec.start();
        } catch (Exception e) {
            CyberLogUtil.i(TAG, "解码器启动出错 尝试从新启动解码:" + Log.getStackTraceString(e));
            // -1 marks a failed start: the decode task is not launched and reStartDecoder is
            // called instead.
            mVideoFlag = -1;
            CyberLogUtil.i(TAG, "media start  LEAVE");
            reStartDecoder();
            return;
        }
        time_interval = 5000L;
        last_time_by_frame = System.currentTimeMillis();
        last_time_by_out_frame = System.currentTimeMillis();
        last_count_by_frame = 0;
        // The flag must be 1 before the task starts, otherwise its loop exits at once. The timing
        // fields above are reset first for the new session.
        mVideoFlag = 1;
        CyberThreadUtils.executeTask(decodeRunnable);
        CyberLogUtil.i(TAG, "解码启动成功");
    }

    @Override
    public void stop() {
        if (mVideoFlag != 1) {
            CyberLogUtil.i(TAG, "此次停止视频不在运行状态:" + mVideoFlag);
        }
        // Setting 3 ends the decode loop, and the 5 ms sleep gives it a chance to see the change
        // before the codec is stopped.
        mVideoFlag = 3;
        CyberLogUtil.i(TAG, "当前视频状态:" + mVideoFlag);
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            ExceptionReporter.report(e);
        }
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
