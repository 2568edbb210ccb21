/*
 * Plays a local TS file by pushing its bytes into a native TS-to-ES demuxer, pulling video and
 * audio elementary-stream packets back out, and decoding them with MediaCodec onto a SurfaceView
 * and into an AudioTrack. startDecode only checks input, adds the views and registers the surface
 * callback; the real start is surfaceCreated, which inits the demuxer, starts the file reader,
 * waits for the video type, sets up audio and starts the video input loop, which in turn creates
 * the video codec and its output loop. Every worker loop polls the shared volatile isRunning flag
 * and registers itself in runningLoops, so releaseCodec can wait for them before freeing codecs
 * and demuxer. Input pacing, delay and fps figures are reported once a second to the listener and
 * the on-screen text.
 */
package com.cloud.cyber.decoder;

import android.graphics.Color;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cloud.cyber.utils.CloudLogUtil;
import com.cloud.cyber.utils.DecoderUtils;
import com.cloud.network.CloudThreadUtils;
import com.caltetix.CyberConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * One instance drives one file; the worker threads are inner classes that read and write its
 * fields directly, and only isRunning and sessionId are volatile.
 */
public class CloudLocalTsDecoder {
    private String TAG = "CloudSDK";

    static {
        // The native methods declared below bind to this library, so class initialisation fails if
        // it cannot be loaded.
        System.loadLibrary("TStoES");
    }

    private FrameLayout mRootView;

    private String filePath = "";
    private SurfaceView mSurfaceView;
    private TextView tv_detail;

    private int decoderDelay;
    /**
     * Holds the last 30 decode-delay samples; decoderAll is their running sum, so the average
     * needs no rescan.
     */
    private ArrayBlockingQueue<Integer> decoderQueue = new ArrayBlockingQueue<>(30);
    /**
     * Five-sample windows for input and output fps, each paired with a running sum below.
     */
    private ArrayBlockingQueue<Integer> inFpsQueue = new ArrayBlockingQueue<>(5);
    private ArrayBlockingQueue<Integer> outFpsQueue = new ArrayBlockingQueue<>(5);
    private int decoderAll = 0;
    private int inFpsAll = 0;
    private int outFpsAll = 0;
    private int inFps;
    private int outFps;
    private String resolution;
    private String mime;
    private volatile boolean isRunning;
    /**
     * The decoding loops not yet ended; releaseCodec waits for them before it releases the codecs
     * and the native demuxer that they use.
     */
    private final Set<Runnable> runningLoops = Collections.synchronizedSet(new HashSet<Runnable>());
    /**
     * Incremented on each surfaceCreated; TsFileInput captures it so a reader from an earlier
     * surface cannot end a later session.
     */
    private volatile int sessionId;
    private boolean isShowDetail;
    private MediaCodec mVideoCodec;
    private AudioTrack mAudioTrack;
    /**
     * Milliseconds by which the stream's elapsed pts is ahead of elapsed wall time at the last
     * queued video frame; negative when input runs late.
     */
    private int video_dis;
    private DecoderListener mListener;

    /**
     * Callbacks arrive on worker threads: onStreamData from the stats loop every second, onEnd
     * from the file reader, onError from the surface callback or the video input loop; only
     * onStart comes from the startDecode caller.
     */
    public interface DecoderListener {
        void onStreamData(int delay, int inFps, int outFps, String resolution, String videoCode, int inject_dis);
        void onError(String msg);
        void onStart();
        void onEnd(int inject_dis);
    }

    public  CloudLocalTsDecoder(FrameLayout mRootView, String filePath) {
        this.mRootView = mRootView;
        this.filePath = filePath;
        Log.i(TAG, "filepath = "+ filePath);
        isShowDetail = true;
    }

    public void setDecodeListener(DecoderListener mListener) {
        this.mListener = mListener;
    }

    public void setShowDetail(boolean show) {
        isShowDetail = show;
    }

    /**
     * Moving average of the last 30 output delays; samples above 10000 ms are dropped. Example:
     * window of 30 summing 600 (avg 20), oldest 10 leaves and 50 enters, sum 640, avg 640/30 = 21.
     * The oldest is removed before add because add on a full ArrayBlockingQueue throws.
     */
    private void calcDelay(int delay) {
        if(delay > 10000) return;
        if(decoderQueue.size() >= 30 ) {
            int fristDelay = decoderQueue.remove();
            decoderAll = decoderAll - fristDelay;
        }
        decoderQueue.add(delay);
        decoderAll = decoderAll + delay;
        decoderDelay = decoderAll/decoderQueue.size();
    }


    /**
     * Same moving average over five per-second input frame counts, ignoring values above 3000.
     * Example: 25, 25, 24, 25, 26 sum to 125, giving 25.
     */
    private void calcInFps(int fps) {
        if(fps > 3000) return;
        if(inFpsQueue.size() >= 5 ) {
            int infps = inFpsQueue.remove();
            inFpsAll = inFpsAll - infps;
        }
        inFpsQueue.add(fps);
        inFpsAll = inFpsAll + fps;
        inFps = inFpsAll/inFpsQueue.size();
    }

    /**
     * Output counterpart of calcInFps, fed by VideoOutPut.
     */
    private void calcOutFps(int fps) {
        if(fps > 3000) return;
        if(outFpsQueue.size() >= 5 ) {
            int outfps = outFpsQueue.remove();
            outFpsAll = outFpsAll - outfps;
        }
        outFpsQueue.add(fps);
        outFpsAll = outFpsAll + fps;
        outFps = outFpsAll/outFpsQueue.size();
    }

    /**
     * fps结束
     */
    private MediaCodec mAudioCodec;
    /**
     * Drains decoded audio into the AudioTrack, polling the codec without blocking and sleeping 1
     * ms per pass.
     */
    public class AudioOutPut implements  Runnable {
        public int count = 0;
        {
            // Registration happens at construction, before the task is submitted, so releaseCodec
            // cannot see an empty set between submission and the loop starting.
            runningLoops.add(this);
        }
        @Override
        public void run() {
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

            while (isRunning){
                try{
                    // A zero timeout returns at once; negative results such as try-again or
                    // format-changed are simply passed over.
                    int index = mAudioCodec.dequeueOutputBuffer(bufferInfo, 0);
                    if(index >= 0) {
                        // Below API 21 there is no ByteBuffer overload of AudioTrack.write, so the
                        // PCM is copied into a byte array from the buffer arrays fetched in
                        // surfaceCreated.
                        if (Build.VERSION.SDK_INT < 21) {
                            ByteBuffer buffer = audioOutputBuffers[index];
                            byte[] needData = new byte[bufferInfo.size];
                            buffer.get(needData);
                            buffer.clear();
                            mAudioTrack.write(needData, 0, needData.length);
                        } else {
                            ByteBuffer outputBuffer = mAudioCodec.getOutputBuffer(index);
                            // Mode 0 is the blocking write, so this returns only once the whole
                            // buffer is queued to the track.
                            mAudioTrack.write(outputBuffer, bufferInfo.size, 0);
                        }
                        // Not rendered: audio output has no surface; the buffer only goes back to
                        // the codec.
                        mAudioCodec.releaseOutputBuffer(index, false);
                        count++;
                    }
                    try{
                        Thread.sleep(1);
                    } catch ( InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                    }
                } catch (Exception e) {
                    // Errors are logged and the loop keeps polling until isRunning is cleared.
                    CloudLogUtil.e(TAG, "tsLocal AudioOut error:"+e.getMessage());
                    e.printStackTrace();
                }
            }
            // Deregistering lets releaseCodec go on to free the codec this loop was using.
            runningLoops.remove(this);
        }
    }

    /**
     * Pulls audio packets from the demuxer, drops each packet's 20-byte header and queues the
     * payload to the audio codec, retrying every 2 ms until a codec input buffer is free.
     */
    public class AudioInput implements  Runnable {
        public int count;
        /**
         * 512 KiB buffer filled by the native call; its return value is the number of bytes
         * written.
         */
        public byte[] streamBytes = new byte[1024 * 1024 /2];
        public int size = 0;
        /**
         * Every packet from the demuxer starts with this many header bytes that are not sent to
         * the codec.
         */
        public final int offset = 20;
        {
            runningLoops.add(this);
        }
        @Override
        public void run() {
            CloudLogUtil.i(TAG, "ts AudioInput thread start");
            size = 0;
            while (isRunning) {
                size = getAudioEsStream(streamBytes);
                // Fewer bytes than the header, including zero, means no packet is ready yet.
                if(size < offset) {
                    //不够用
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                boolean isInputSuss = false;
                // injectData also returns true when stopped or on an exception, so this loop
                // cannot spin after shutdown.
                while (!isInputSuss) {
                    isInputSuss = injectData();
                    if(!isInputSuss) {
                        try {
                            Thread.sleep(2);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            runningLoops.remove(this);
        }

        /**
         * Returns false only when no codec input buffer is free; every other outcome, including
         * failure, counts as done and drops the packet.
         */
        private boolean injectData() {
            if(!isRunning) return true;
            try {
                int index = mAudioCodec.dequeueInputBuffer(0);
                if (index >= 0) {
                    ByteBuffer buffer = null;
                    if (Build.VERSION.SDK_INT < 21) {
                        buffer = audioInputBuffers[index];
                    } else {
                        buffer = mAudioCodec.getInputBuffer(index);
                    }
                    buffer.clear();
                    //put需要解码的数据
                    size = size - offset;
                    buffer.put(streamBytes, offset, size);
                    //解码
                    mAudioCodec.queueInputBuffer(index, 0, size, getNowMicroTime(), 0);
                    count++;
                    return true;
                } else {
                    //如果没有InputBuffer 可用，则返回false
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Reported by the demuxer; 0 means not yet known, 3 selects HEVC and any other value AVC in
     * getVideoMediaFormat.
     */
    private int videoType;
    private ByteBuffer[] audioInputBuffers;
    private ByteBuffer[] audioOutputBuffers;
    /**
     * surfaceCreated runs on the thread delivering surface events and can block it for up to 2 s
     * while the video type is polled.
     */
    private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Set before any loop is submitted so their while checks pass on entry.
            isRunning = true;
            Log.i(TAG, "ts File surfaceCreated");
            // The demuxer must exist before TsFileInput calls putStream.
            initTStoES();
            // Incremented before TsFileInput is constructed so the reader captures this session's
            // value.
            sessionId++;
            CloudThreadUtils.executeTask(new TsFileInput());
            long startInjectTime = System.currentTimeMillis();
            videoType = getVideoType();
            //循环最多等2s 读取 video type
            while (videoType == 0 && (System.currentTimeMillis() - startInjectTime < 2 * 1000)) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                videoType = getVideoType();
            }

            // No loops are started; the reader sees isRunning false after its next chunk and
            // stops.
            if (videoType == 0) {
                isRunning = false;
                Log.e(TAG, " ts file parse error don't get videotype");
                if (mListener != null) {
                    mListener.onError("ts file parse error don't get videotype");
                }
                return;
            } else {
                MediaFormat audioFormat = DecoderUtils.getAudioFormat();
                try {
                    // AAC decoder; a failure here leaves video-only playback rather than aborting.
                    mAudioCodec = MediaCodec.createDecoderByType("audio/mp4a-latm");
                    mAudioTrack = DecoderUtils.getAudioTrack();
                    mAudioCodec.configure(audioFormat, null, null, 0);
                    mAudioCodec.start();
                    mAudioTrack.play();
                    // Pre-21 devices reach buffers through these arrays, which are only valid
                    // after start.
                    if (Build.VERSION.SDK_INT < 21) {
                        audioInputBuffers= mAudioCodec.getInputBuffers();
                        audioOutputBuffers= mAudioCodec.getOutputBuffers();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CloudLogUtil.e(TAG, "tsLocak create auioMediaCodec error:"+e.getMessage());
                    if (mAudioCodec != null) {
                        mAudioCodec.release();
                    }
                    if (mAudioTrack != null) {
                        mAudioTrack.release();
                    }
                    mAudioCodec = null;
                    mAudioTrack = null;
                }

                //如果判断有音频
                if (mAudioCodec != null && mAudioTrack != null) {
                    CloudThreadUtils.executeTask(new AudioInput());
                    CloudThreadUtils.executeTask(new AudioOutPut());
                }
            }

            // Video starts whether or not audio succeeded.
            CloudThreadUtils.executeTask(new VideoInput());
            // Stats loop: once a second hands the current figures to the listener and, if enabled,
            // to the text view. It is not in runningLoops because it touches no codec or demuxer.
            CloudThreadUtils.executeTask(new Runnable() {
                @Override
                public void run() {
                    while (isRunning) {
                        if (mListener != null) {
                            mListener.onStreamData(decoderDelay, inFps, outFps, resolution, mime, video_dis);
                        }
                        if (isShowDetail) {
                            // View text may only change on the UI thread, so the update is posted
                            // to the view.
                            tv_detail.post(new Runnable() {
                                @Override
                                public void run() {
                                    tv_detail.setText("inFps" + " : " + inFps
                                            + "\noutFps" + " : " + outFps
                                            + "\ndecoderDelay" + " : " + decoderDelay
                                            + "\nresolution" + " : " + resolution
                                            + "\nvideotype" + " : " + mime
                                            + "\ninject_dis" + " : " + video_dis
                                    );
                                }
                            });
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Only logs; a size change does not reconfigure the codec.
            Log.i(TAG, "ts File surfaceChanged " + ";" + width + ";" + height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.i(TAG, "ts File surfaceDestroyed");
            isRunning = false;
            releaseCodec();
        }
    };

    /**
     * Pre-21 input buffer array, valid once the video codec has started.
     */
    private ByteBuffer[] videoInputBuffers;
    /**
     * Pulls video packets from the demuxer, creates the codec from the first packet that yields a
     * format, holds each frame until wall time catches up with its pts, and counts input fps.
     */
    public class VideoInput implements  Runnable {
        public byte[] streamBytes = new byte[1024 * 1024 /2];
        public int size = 0;
        public final int offset = 20;
        /**
         * Header time value times 1000, compared below against millisecond wall-clock differences.
         */
        public long pts;
        public int count = 0;
        public int lastCount = 0;
        public long startTime;
        public long startPts;
        public long lastPts ;
        {
            runningLoops.add(this);
        }

        @Override
        public void run() {
            Log.i(TAG, "ts VideoInput thread start");
            size = 0;
            while (isRunning) {
                size = getEsStream(streamBytes);
                if(size < offset) {
                    //不够用
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                // The codec is created lazily because its format and csd come from parsing the
                // first video payload.
                if(mVideoCodec == null) {
                    // Parsing gets only the payload, without the 20-byte header.
                    byte[] srcBytes = new byte[size - offset]; //消耗 20 个字节
                    System.arraycopy(streamBytes, offset, srcBytes, 0, size - offset);
                    MediaFormat format = getVideoMediaFormat(srcBytes);
                    // A packet that yields no format is dropped, and parsing is retried on the
                    // next one.
                    if(format == null) continue;
                    try {
                        mVideoCodec = MediaCodec.createDecoderByType(mime);
                        int flag = 0;
                        // Configure flags become 2 when either config switch is on; otherwise 0.
                        if(CyberConfig.IS_HISIDEOCDER || CyberConfig.IS_MSTARDECODER) {
                            flag = 2;
                        }
                        Log.i(TAG, "surfaceWidth = " + mSurfaceView.getWidth() + "flag = "+flag);
                        mVideoCodec.configure(format, mSurfaceView.getHolder().getSurface(), null, flag);
                        mVideoCodec.start();
                        if (Build.VERSION.SDK_INT < 21) {
                            videoInputBuffers= mVideoCodec.getInputBuffers();
                        }

                        // The output loop starts only after the codec exists and is running.
                        CloudThreadUtils.executeTask(new VideoOutPut());
                    } catch (Exception e) {
                        isRunning = false;
                        // Leaves the loops first, so a release from onError does not wait on
                        // this thread; nothing below touches the codec or the demuxer once stopped.
                        runningLoops.remove(this);
                        // After this the code falls through, and injectData returns at once
                        // because isRunning is now false.
                        if (mListener != null) {
                            mListener.onError("create codec error:" + e.getMessage());
                        }
                        e.printStackTrace();
                    }
                }

                //拿pts
                byte[] ptsBytes = new byte[8];
                // Bytes 12 to 19 of the header hold a double; example: 1.5 becomes pts 1500.
                System.arraycopy(streamBytes, 12, ptsBytes, 0, 8);
                pts = (long)(DecoderUtils.byte2double(ptsBytes) *  1000);
                boolean isInputSuss = false;
                while (!isInputSuss) {
                    isInputSuss = injectData();
                    if(!isInputSuss) {
                        try {
                            Thread.sleep(2);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            runningLoops.remove(this);

            Log.i(TAG, "ts VideoInput thread end");
        }

        /**
         * Waits up to 1000 µs for a free input buffer before reporting failure so the caller can
         * sleep and retry.
         */
        private boolean injectData() {
            if(!isRunning) return true;
            try {
                int index = mVideoCodec.dequeueInputBuffer(1000);
                if (index >= 0) {
                    ByteBuffer buffer = null;
                    if (Build.VERSION.SDK_INT < 21) {
                        buffer = videoInputBuffers[index];
                    } else {
                        buffer = mVideoCodec.getInputBuffer(index);
                    }
                    buffer.clear();
                    //put需要解码的数据
                    size = size - offset;
                    buffer.put(streamBytes, offset, size);
                    // Seeds the fps window start with the first packet's pts.
                    if(lastPts == 0) lastPts = pts;
                    // The first positive pts anchors stream time to wall time. Example: startPts
                    // 1000, pts 3000 is 2000 ms in; if 1950 ms have passed, video_dis is 50 and
                    // the thread sleeps 50 ms before queuing. Late frames queue at once.
                    if(startTime == 0 && pts > 0 ) {
                        startTime = System.currentTimeMillis();
                        startPts = pts; //第一帧播放时间
                    } else if(startTime != 0) {
                        video_dis = (int)((pts - startPts) - (System.currentTimeMillis() - startTime));
                        if(video_dis > 0 ) {
                            Thread.sleep(video_dis);
                        }
                    }

                    // A stop during the pacing sleep returns without queuing the frame.
                    if(!isRunning) {
                        return true;
                    }
                    if(CyberConfig.DEBUG_MODE) {
                        Log.i(TAG, "tsLocal InputCount=" + count + "; inputTime=" + getNowMicroTime() + ";pts=" + pts + ";dis = "+video_dis);
                    }
                    // Stamped with the current time, so VideoOutPut's delay measures time spent
                    // inside the codec.
                    mVideoCodec.queueInputBuffer(index, 0, size, getNowMicroTime(), 0);
                    // A sample is taken once more than 1 s of pts has passed, and only after the
                    // stream's first 2 s. Example: lastCount 100, count 125 adds 25. The first
                    // qualifying pass only records the baseline since lastCount is still 0.
                    if(pts - lastPts > 1 * 1000 && pts - startPts > 2 * 1000) {
                        if(lastCount > 0) {
                            calcInFps(count - lastCount);
                        }
                        lastPts = pts;
                        lastCount = count;
                    }
                    count++;
                    return true;
                } else {
                    //如果没有InputBuffer 可用，则返回false
                    return false;
                }
            } catch (Exception e) {
                // Exceptions drop the packet; returning true keeps the caller from retrying it.
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * The native parse fills width and height into size and the vps, sps and pps lengths into
     * ret_csd; a zero dimension yields null. Sets resolution and mime as a side effect, and
     * VideoInput relies on mime being set before createDecoderByType.
     */
    private MediaFormat getVideoMediaFormat(byte[] testData) {
        int size[] = new int[2];
        int ret_csd[] = new int[3];
        // Fixed 1024-byte buffers the native code writes parameter sets into.
        byte[] csd_h265 = new byte[1024];
        byte[] csd_sps = new byte[1024];
        byte[] csd_pps = new byte[1024];

        //解析数据
        parseVideoData(videoType, testData, size, csd_h265, csd_sps, csd_pps, ret_csd);
        if(size[0] == 0 || size[1] == 0) return null;

        resolution = size[0] + "x" + size[1];
        mime = MediaFormat.MIMETYPE_VIDEO_AVC;
        if(videoType == 3) {
            mime = MediaFormat.MIMETYPE_VIDEO_HEVC;
        }
        MediaFormat format = MediaFormat.createVideoFormat(mime, size[0], size[1]);

        Log.i(TAG, "width = " + size[0] + ";height=" + size[1]);
        if(videoType == 2) {
            if (CyberConfig.IS_AMLOGICDECODER) {
                format.setInteger(MediaFormat.KEY_LOW_LATENCY, 1);
            }
        }
        //从解析出来的数据set进去
        if(videoType == 2 && ret_csd[1] > 0 && ret_csd[2] > 0) {
            ByteBuffer mPps = ByteBuffer.wrap(csd_sps, 0, ret_csd[1]);
            format.setByteBuffer("csd-0", mPps);
            ByteBuffer mPpss = ByteBuffer.wrap(csd_pps, 0, ret_csd[2]);
            format.setByteBuffer("csd-1", mPpss);
        }else if (videoType == 3 && ret_csd[0] > 0 && ret_csd[1] > 0 && ret_csd[2]> 0) {
            ByteBuffer csd0 = ByteBuffer.allocate(ret_csd[0] + ret_csd[1]+ ret_csd[2]);
            csd0.put(csd_h265, 0, ret_csd[0]);
            csd0.put(csd_sps, 0, ret_csd[1]);
            csd0.put(csd_pps, 0, ret_csd[2]);
            csd0.flip();
            format.setByteBuffer("csd-0", csd0);
        }

        return format;
    }


    /**
     * Drains decoded frames to the surface, records per-frame delay and counts output fps.
     */
    public class VideoOutPut implements  Runnable {
        public int count = 0;
        public long lastTime = 0;
        public long startTime;
        public int lastCount = 0;
        {
            runningLoops.add(this);
        }
        @Override
        public void run() {
            Log.i(TAG, "ts VideoOutPut thread start");
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            int delay;
            while (isRunning) {
                // Defensive wait in case the loop runs before the codec is assigned.
                if(mVideoCodec == null) {
                    try {
                        Thread.sleep(5);
                    } catch ( InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                    }
                    continue;
                }
                try {
                    // Zero timeout; the 1 ms sleep at the end of each pass paces the polling.
                    int index = mVideoCodec.dequeueOutputBuffer(bufferInfo,0);
                    if(index >= 0 ) {
                        if(lastTime == 0){
                            lastTime = System.currentTimeMillis();
                            startTime = lastTime;
                        }
                        long outTime = getNowMicroTime();
                        // Input was stamped with getNowMicroTime, so this is milliseconds inside
                        // the codec. Example: queued at 5,000,000 µs, out at 5,033,000 µs gives 33
                        // ms.
                        delay = (int) (outTime / 1000 - bufferInfo.presentationTimeUs / 1000);
                        if(CyberConfig.DEBUG_MODE) {
                            Log.i(TAG, "tsLocal outCount =" + count + ";inputtime = " + (bufferInfo.presentationTimeUs) + ";outtime=" + outTime + ";delay=" + delay);
                        }
                        // true renders the frame onto the configured surface.
                        mVideoCodec.releaseOutputBuffer(index, true);
                        calcDelay(delay);
                        count ++;
                    }
                } catch (Exception e) {
                    CloudLogUtil.e(TAG, "tsLocal VideoOut error:" + e.getMessage());
                }
                // Runs even on passes with no frame: once more than 2 s since the first frame and
                // more than 1 s since the last sample, frames since then become an fps sample,
                // except the first, which only sets the baseline.
                if(lastTime != 0 && (System.currentTimeMillis() - startTime) > 2 * 1000 &&  (System.currentTimeMillis() - lastTime) > 1 * 1000){
                    lastTime = System.currentTimeMillis();
                    if(lastCount > 0) {
                        calcOutFps(count - lastCount);
                    }
                    lastCount = count;
                }
                try {
                    Thread.sleep(1);
                } catch ( InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                }
            }
            runningLoops.remove(this);
            Log.i(TAG, "ts VideoOutPut thread end");
        }
    }

    /**
     * Microseconds from the monotonic nanoTime clock, the same clock for input stamps and output
     * comparison.
     */
    private long getNowMicroTime() {
        long ret = System.nanoTime(); //nano
        if(ret > 1000) {
            ret = System.nanoTime();
        }
        return ret/1000;
    }

    /**
     * Streams the file into the demuxer in 1880-byte chunks, waiting whenever the native side asks
     * for a pause; at end of file it waits 1 s and then ends the session.
     */
    public class TsFileInput implements Runnable {

        public int BUF_SIZE = 940 * 2;
        /**
         * Captured at construction, after surfaceCreated has incremented sessionId.
         */
        private final int mySession = sessionId;
        {
            runningLoops.add(this);
        }

        @Override
        public void run() {
            Log.i(TAG, " tsFileInput start");
            InputStream is = null;
            try {
                is = new FileInputStream(filePath);
                byte[] buf = new byte[BUF_SIZE];
                int count;

                // Only count bytes are passed on, so a short last read is handled.
                while ((count = is.read(buf)) != -1) { // -1 of stream over
                    // Back-pressure from the demuxer; the isRunning check lets a stop interrupt
                    // the wait.
                    while (isWaitPutTsStream() && isRunning) {  //准备好了，再inject
                        Thread.sleep(5);
                    }

                    if (!isRunning) {
                        break;
                    }
                    putStream(buf, count);
                }
                // The demuxer is not used past here, so a release from onEnd does not wait on
                // this thread.
                runningLoops.remove(this);

                is.close();

                //播放完毕，需要停止数据注入
                Thread.sleep(1000);
                // If the surface was recreated meanwhile, sessionId has moved on. Example:
                // mySession 1, sessionId 2, so this reader neither stops the new session nor calls
                // onEnd.
                if (isRunning && mySession == sessionId) {
                    isRunning = false;
                    if (mListener != null) {
                        mListener.onEnd(video_dis);
                    }
                }
            } catch (Exception e) {
                // Errors, including a missing file, are only logged; no onError is sent from here.
                e.printStackTrace();
            } finally {
                runningLoops.remove(this);
                try {
                    if (is != null) {
                        is.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Log.i(TAG, " tsFileInput end");
        }
    }

    //c++ ts-> es stream
    public native  void initTStoES();
    /**
     * initTStoES must come before putStream; unInitTStoES runs last in releaseCodec once no loop
     * can still call in.
     */
    public native  void unInitTStoES();
    public native  boolean isWaitPutTsStream();
    public native  void putStream(byte[] buf, int count);
    /**
     * Each packet starts with the 20-byte header the loops skip; a result below 20 means nothing
     * is ready.
     */
    public native  int getEsStream(byte[] buf); // 返回实际可用的数据大小
    public native  int getAudioEsStream(byte[] buf); // 返回实际可用的数据大小
    /**
     * Returns 0 until enough data has been pushed to know the video type.
     */
    public native  int getVideoType();
    /**
     * Returns its results through the arrays it is given rather than the boolean, which the caller
     * ignores.
     */
    public native  boolean parseVideoData(int videoType,
                                          byte[] testData,
                                          int []arr, //返回 {width, height}
                                          byte[] csd_h265,
                                          byte[] csd_sps,
                                          byte[] csd_pps, //返回csd 的 size: ret[0] = vps, ret[1] = sps, ret[2] = pps
                                          int [] ret_csd
    );

    /**
     * Once the loops have ended, video is released first, then audio, then the native demuxer. The
     * codec part is null-guarded because this runs from both surfaceDestroyed and release.
     */
    private void releaseCodec() {
        // Cleared here as well so that any caller stops the loops before the wait.
        isRunning = false;
        // Each loop ends at its next check of the flag.
        while (!runningLoops.isEmpty()) {
            // Polls every 1 ms; a loop asleep in pacing or blocked in AudioTrack.write delays
            // return by that long. Calling this from a thread still registered would never finish,
            // which is why VideoInput deregisters before onError.
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        try {
            // Stopped before release; separate try blocks let audio and the demuxer still be freed
            // if video throws.
            if (mVideoCodec != null) {
                mVideoCodec.stop();
                mVideoCodec.release();
                mVideoCodec = null;
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        try {
            if (mAudioCodec != null) {
                mAudioCodec.stop();
                mAudioCodec.release();
                mAudioCodec = null;
            }
            if (mAudioTrack != null) {
                mAudioTrack.stop();
                mAudioTrack.release();
                mAudioTrack = null;
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        // Safe only now that every loop that reads from the demuxer has left.
        unInitTStoES();
    }

    /**
     * Removing the callback keeps later surface events from restarting decoding. The surface and
     * stats views that startDecode added are taken off the root view.
     */
    public void release(){
        // Afterwards mRootView is null, so a later startDecode reports an error instead of adding
        // views.
        isRunning = false;
        releaseCodec();
        if(mSurfaceView != null) {
            mSurfaceView.getHolder().removeCallback(callback);
            mRootView.removeView(mSurfaceView);
            mSurfaceView = null;
        }
        if (mRootView != null) {
            // Removes the stats text added in startDecode.
            mRootView.removeView(tv_detail);
            mRootView = null;
        }
    }

    /**
     * Checks the file and root view, reports onStart, then adds a new surface and stats text;
     * decoding itself begins in surfaceCreated once the surface exists.
     */
    public void startDecode() {
        File loadTsFile = new File(filePath);
        if(!loadTsFile.exists()) {
            if(mListener != null) {
                mListener.onError("ts file is not exists");
            }
            Log.e(TAG, "ts file is not exists");
            return;
        }

        if(mRootView == null) {
            Log.e(TAG, "ts file mRootView is null ");
            if(mListener != null) {
                mListener.onError("ts file mRootView is null");
            }
            return;
        }

        if(mListener != null) {
            mListener.onStart();
        }

        isRunning = true;
        // A fresh SurfaceView is made on each call, so surfaceCreated fires only after it is
        // attached.
        mSurfaceView = new SurfaceView(mRootView.getContext());
        mRootView.addView(mSurfaceView);
        mSurfaceView.setZOrderOnTop(true);
        mSurfaceView.setZOrderMediaOverlay(true);

        tv_detail = new TextView(mRootView.getContext());
        tv_detail.setTextColor(Color.GREEN);
        tv_detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // Added after the surface, so it sits later in the root view's child order.
        mRootView.addView(tv_detail);
        // Registered last, after both views exist, since surfaceCreated uses the surface and the
        // stats loop uses tv_detail.
        mSurfaceView.getHolder().addCallback(callback);
        Log.i(TAG, "surface add callback");
    }

}
