/*
 * Runs a MediaCodec decoder in the background and never renders its output. Callers push encoded
 * frames with addFrame into a bounded queue. An input thread drains that queue into codec input
 * buffers through inject, and a second thread dequeues decoded buffers and releases them without
 * display. Both threads share the codec and the volatile running flag: the constructor starts
 * both, and release clears the flag and frees the codec.
 */
package com.cloud.cyber.decoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.cloud.cyber.utils.CyberLogUtil;
import com.cloud.cyber.utils.DecoderUtils;
import com.caltetix.CyberConfig;
import com.caltetix.network.CyberThreadUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;

import unnamed.ExceptionReporter;

public class CyberDeocderBack {

    private String TAG = "CyberMediaCodec";

    /**
     * Configured with no output surface, so decoded frames land in buffers that the output thread
     * drops.
     */
    private MediaCodec mCodec;
    /**
     * Filled once after start(); on API 21 and above inject asks the codec for each buffer instead
     * of using this array.
     */
    public ByteBuffer[] mInputBuffers;
    public ByteBuffer[] mOutputBuffers;
    /**
     * Written by release() and read by both worker threads, hence volatile so they see the change
     * without locking.
     */
    private volatile boolean isRunning;

    /**
     * Holds at most 50 pending frames; addFrame evicts the oldest to make room.
     */
    private ArrayBlockingQueue<byte[]> decodeQueue = new ArrayBlockingQueue<>(50);


    public CyberDeocderBack(MediaFormat format) {
        try {
            // The MIME string from the format picks the decoder; an IOException from creation is
            // rethrown unchecked, so construction either yields a started codec or fails.
            mCodec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // MediaCodec requires configure before start, and the buffer arrays are only valid after
        // start, so these calls must keep this order.
        mCodec.configure(format, null, null, 0);
        mCodec.start();
        mInputBuffers = mCodec.getInputBuffers();
        mOutputBuffers = mCodec.getOutputBuffers();

        initDecodeThread();
    }

    private void initDecodeThread() {
        isRunning = true;
        Runnable inputTask = new Runnable() {
            private long start_time = 0;

            @Override
            public void run() {
                CyberLogUtil.i(TAG,"当前后台注入数据线程开始运行 线程名："+ Thread.currentThread().getName());
                start_time = 0;
                // Each pass takes one queued frame and retries it until inject accepts it, so
                // frames reach the codec in queue order; with an empty queue the thread sleeps 5
                // ms instead of spinning.
                while (isRunning) {
                    if (decodeQueue.size() > 0) {
                        byte[] data = decodeQueue.poll();
                        // inject returns false only when the codec has no free input buffer; the 1
                        // ms sleep between attempts avoids a busy loop.
                        while (!inject(data)) {
                            try {
                                Thread.sleep(1);
                            } catch (InterruptedException e) {
                                ExceptionReporter.report(e);
                            }
                        }

                    } else {
                        //队列中没有解码元素
                        try {
                            Thread.sleep(5);
                        } catch (InterruptedException e) {
                            ExceptionReporter.report(e);
                        }
                    }
                }
                CyberLogUtil.i(TAG,"当前后台注入数据线程结束运行 线程名："+ Thread.currentThread().getName());

            }
        };

        Runnable renderTask = new Runnable() {
            public MediaCodec.BufferInfo bufferInfo;

            @Override
            public void run() {
                CyberLogUtil.i(TAG,"当前后台解码不渲染线程开始运行 线程名："+ Thread.currentThread().getName());
                bufferInfo = new MediaCodec.BufferInfo();
                while (isRunning) {
                    try {
                        // A zero timeout makes the call return at once; negative results are
                        // status codes rather than buffer indices.
                        int outputBufferIndex = mCodec.dequeueOutputBuffer(bufferInfo, 0);
                        if (outputBufferIndex >= 0) {
                            // Passing false hands the buffer back without rendering it, which
                            // keeps output buffers free so decoding can continue.
                            mCodec.releaseOutputBuffer(outputBufferIndex, false);
                        } else {
                            if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                                CyberLogUtil.e(TAG,"DECODER BACK INFO_OUTPUT_BUFFERS_CHANGED");
                            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                                // The new format is read but not kept; only the event is logged.
                                mCodec.getOutputFormat();
                                CyberLogUtil.e(TAG,"DECODER BACK INFO_OUTPUT_FORMAT_CHANGED:");
                            } else {
                                // No output available yet, wait briefly
                                try {
                                    Thread.sleep(1);
                                } catch (InterruptedException e) {
                                    ExceptionReporter.report(e);
                                }
                            }
                        }
                    } catch (IllegalStateException e) {
                        ExceptionReporter.report(e);
                        CyberLogUtil.e(TAG,"视频播流错误:"+Log.getStackTraceString(e));
                    }
                }
                CyberLogUtil.i(TAG,"当前解码不渲染线程结束运行 线程名："+ Thread.currentThread().getName());

            }
        };

        CyberThreadUtils.executeTask(inputTask);
        CyberThreadUtils.executeTask(renderTask);

    }

    /**
     * Returns true once the message is finished with, whether queued, dropped for lack of space,
     * skipped after stop or lost to an exception; only a missing free input buffer returns false,
     * so the caller retries the same message.
     */
    private boolean inject(byte[] message) {
        if (!isRunning){
            CyberLogUtil.e(TAG,"后台解码已停止");
            return true;
        }

        try {
            // Obtain the ID of a free input buffer from the decoder
            int inputIndex = mCodec.dequeueInputBuffer(0);
            if (inputIndex >= 0) {
                ByteBuffer inputBuffer;

                int realDataLen = message.length;
                // For VideoType 3, the last 18 bytes are checked for a tail, and its length is
                // left out of the queued data. A message shorter than 18 bytes is queued whole.
                if (CyberConfig.VideoType == 3 && message.length >= 18){
                    int tmp_len = 18;
                    int srcPos = message.length - tmp_len;
                    byte[] special_tail = new byte[tmp_len];
                    System.arraycopy(message,srcPos,special_tail,0,tmp_len);
                    // Example: for a 1000-byte message whose tail check returns 18, realDataLen
                    // becomes 982 and only the first 982 bytes are queued.
                    int specily_len = DecoderUtils.checkSpecialTailLen(special_tail,tmp_len);
                    realDataLen -= specily_len;
                }

                // getInputBuffer(int) exists from API 21; older devices index the array captured
                // after start.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    inputBuffer = mCodec.getInputBuffer(inputIndex);
                } else {
                    inputBuffer = mInputBuffers[inputIndex];
                }

                // clear() resets position and limit, so remaining() reports the full capacity
                // before the size check.
                inputBuffer.clear();

                // A frame larger than the buffer is dropped rather than split; returning true lets
                // the input loop move on to the next frame.
                if (inputBuffer.remaining() < realDataLen) {
                    CyberLogUtil.e(TAG, "当前byteBuffer空间不足以支持put此帧数据");
                    return true;
                }
                inputBuffer.put(message, 0, realDataLen);

                // The presentation time is the current uptime in microseconds, not a timestamp
                // taken from the stream.
                long currentTimeMicros = getNowMicroTime();
                // Return the filled input buffer to the codec
                mCodec.queueInputBuffer(inputIndex, 0, realDataLen, currentTimeMicros, 0);
                return true;
            }
        } catch (IllegalStateException e) {
            ExceptionReporter.report(e);
            CyberLogUtil.e(TAG,"后台视频注流错误:"+Log.getStackTraceString(e));
            return true;
        } catch (NullPointerException e){
            ExceptionReporter.report(e);
            CyberLogUtil.e(TAG,"后台视频已停止解码:"+Log.getStackTraceString(e));
            return true;
        }

        // No input buffer available yet; the caller retries
        return false;
    }

    public void addFrame(byte[] nal) {
        // With 50 frames queued the oldest is discarded first, so a slow decoder loses old frames
        // instead of blocking the producer.
        if (decodeQueue.size() >= 50) {
            decodeQueue.poll();
        }
        decodeQueue.add(nal);
    }

    /**
     * Converts SystemClock.uptimeMillis() to microseconds, re-reading it once when it is under
     * 1000 ms; for example, 5000 ms yields 5,000,000.
     */
    public long getNowMicroTime() {
        long elapsedRealtime = SystemClock.uptimeMillis();
        if (elapsedRealtime< 1000){
            elapsedRealtime = SystemClock.uptimeMillis();
        }
        return elapsedRealtime * 1000;
    }

    /**
     * Clears the flag and releases the codec; both threads leave their loops at their next check.
     */
    public void release(){
        // A call already in progress on a worker thread may still reach the released codec; both
        // loops catch the resulting IllegalStateException.
        isRunning = false;
        mCodec.release();
    }
}
