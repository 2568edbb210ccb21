/*
 * Plays a local media file by pushing its bytes into a native demuxer and decoding the video and
 * audio frames it yields with MediaCodec. startDecode adds a SurfaceView and a stats TextView to
 * the root view, and decoding begins only when the surface is created. surfaceCreated initialises
 * the demuxer, starts TsFileInput to feed it, and waits for a video type. It then starts the audio
 * loops, VideoInput and a once-per-second stats loop; VideoInput builds the video codec from the
 * first parsable frame and starts VideoOutPut. All loops share the volatile isRunning flag, and
 * registered loops leave runningLoops when they end, so releaseCodec can wait for them before
 * releasing the codecs and calling unInitTStoES.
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

import com.cloud.cyber.utils.CyberLogUtil;
import com.cloud.cyber.utils.DecoderUtils;
import com.caltetix.CyberConfig;
import com.caltetix.network.CyberThreadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;

import unnamed.ExceptionReporter;

public class CyberLocalTsDecoder {
    private String TAG = "CyberSDK";
    /**
     * Shared stop flag read by every loop. It is cleared by surfaceDestroyed, release, a missing
     * video type, a codec creation failure or end of file, after which each loop exits at its next
     * check.
     */
    private volatile boolean isRunning;
    /**
     * The decoding loops not yet ended; releaseCodec waits for them before it releases the codecs
     * and the native demuxer that they use.
     */
    private final Set<Runnable> runningLoops = Collections.synchronizedSet(new HashSet<Runnable>());
    /**
     * Bumped on each surfaceCreated; TsFileInput captures it at construction so only the reader of
     * the latest session can report onEnd.
     */
    private volatile int sessionId;

    /**
     * resolution and mime are set by getVideoMediaFormat, e.g. "1920x1080" and "video/hevc", and
     * are null in the stats until then.
     */
    private String resolution;
    private String mime;
    /**
     * Value from the native getVideoType; 0 means none detected yet, 3 selects video/hevc and any
     * other value uses video/avc in getVideoMediaFormat.
     */
    private int videoType;
    private String filePath;
    private FrameLayout mRootView;
    private SurfaceView mSurfaceView;
    private TextView tv_detail;
    /**
     * Defaults to true in the constructor; when true the stats loop posts its text to tv_detail
     * every second.
     */
    private boolean isShowDetail;

    static {
        // Runs once when the class is initialised; a missing library makes class loading fail with
        // an UnsatisfiedLinkError.
        System.loadLibrary("TStoES");
    }

    public native void initTStoES();

    public native void unInitTStoES();

    public native void putStream(byte[] buf, int len);

    /**
     * VideoInput passes its reused buffer here and treats a returned size under its offset of 20
     * as nothing ready; otherwise it reads pts from the header and the payload after byte 20.
     */
    public native int getEsStream(byte[] buffer);

    /**
     * AudioInput uses this the same way, with the same 20-byte offset and no pts read.
     */
    public native int getAudioEsStream(byte[] buffer);

    public native int getVideoType();

    /**
     * getVideoMediaFormat reads width and height from wh, and the vps, sps and pps lengths from
     * inlen[0], inlen[1] and inlen[2].
     */
    public native boolean parseVideoData(int videotype, byte[] data, int[] wh, byte[] vps, byte[] sps, byte[] pps, int[] inlen);

    /**
     * TsFileInput sleeps in 5 ms steps while this returns true, so the demuxer sets how fast the
     * file is read.
     */
    public native boolean isWaitPutTsStream();

    /**
     * Only stores the arguments; nothing is created or checked until startDecode.
     */
    public CyberLocalTsDecoder(FrameLayout rootView, String filepath) {
        this.mRootView = rootView;
        this.filePath = filepath;
        Log.i(TAG,"filepath = "+filePath);
        isShowDetail = true;
    }

    /**
     * Reports onError and returns without creating views if the file is missing or the root view
     * is null; otherwise calls onStart and attaches the views. The surface callback is added last,
     * so decoding starts when the surface is created, not here.
     */
    public void startDecode() {
        boolean exists = new File(filePath).exists();
        if (!exists) {
            if (mListener != null) {
                mListener.onError("ts file is not exists");
            }
            Log.e(TAG, "ts file is not exists");
            return;
        }
        if (mRootView == null) {
            Log.e(TAG, "ts file mRootView is null ");
            if (mListener != null) {
                mListener.onError("ts file mRootView is null");
            }
            return;
        }
        if (mListener != null) {
            mListener.onStart();
        }
        isRunning = true;
        mSurfaceView = new SurfaceView(mRootView.getContext());
        mRootView.addView(mSurfaceView);
        // Places the surface above the window's other content so the decoded video is visible over
        // the root view.
        mSurfaceView.setZOrderOnTop(true);
        mSurfaceView.setZOrderMediaOverlay(true);
        tv_detail = new TextView(mRootView.getContext());
        tv_detail.setTextColor(Color.GREEN);
        tv_detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mRootView.addView(tv_detail);
        mSurfaceView.getHolder().addCallback(callback);
        Log.i(TAG, "surface add callback");
    }

    private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            // Set again here so a surface recreated after surfaceDestroyed restarts the loops.
            isRunning = true;
            Log.i(TAG, "ts File surfaceCreated");
            // initTStoES must run before TsFileInput pushes data, and sessionId is bumped before
            // the reader is built so its mySession holds the new value.
            initTStoES();
            sessionId++;
            CyberThreadUtils.executeTask(new TsFileInput());
            long time = System.currentTimeMillis();
            videoType = getVideoType();
            // Polls every 10 ms for up to 2000 ms while TsFileInput feeds data, so this callback
            // blocks until a type appears; e.g. a type found after 150 ms ends the wait after
            // about 15 polls.
            while (videoType == 0 && (System.currentTimeMillis() - time < 2000)) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    ExceptionReporter.report(e);
                }
                videoType = getVideoType();
            }
            // With no type, isRunning is cleared so TsFileInput stops, and no decoding loop
            // starts; the demuxer stays initialised until releaseCodec.
            if (videoType == 0) {
                isRunning = false;
                Log.e(TAG, " ts file parse error don't get videotype");
                if (mListener != null) {
                    mListener.onError("ts file parse error don't get videotype");
                }
                return;
            }
            MediaFormat audioFormat = DecoderUtils.getAudioFormat();
            // Audio setup failure is not fatal: the codec and track are nulled and only video
            // plays.
            try {
                mAudioCodec = MediaCodec.createDecoderByType("audio/mp4a-latm");
                mAudioTrack = DecoderUtils.getAudioTrack();
                mAudioCodec.configure(audioFormat, null, null, 0);
                mAudioCodec.start();
                mAudioTrack.play();
                // Before API 21 the codec's buffer arrays are cached once and indexed by the
                // loops; later versions fetch each buffer by index.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    audioInputBuffers = mAudioCodec.getInputBuffers();
                    audioOutputBuffers = mAudioCodec.getOutputBuffers();
                }
            }catch (Exception e){
                ExceptionReporter.report(e);
                CyberLogUtil.e(TAG,"tsLocak create auioMediaCodec error:"+e.getMessage());
                mAudioCodec = null;
                mAudioTrack = null;
            }
            // Both audio loops start only when codec and track exist, since they use them without
            // null checks.
            if (mAudioCodec != null && mAudioTrack != null) {
                CyberThreadUtils.executeTask(new AudioInput());
                CyberThreadUtils.executeTask(new AudioOutPut());
            }
            // Started before any video codec exists; VideoInput creates it from the first frame it
            // can parse.
            CyberThreadUtils.executeTask(new VideoInput());
            // Stats loop: once per second it hands the current averages to the listener and, if
            // enabled, posts the text to tv_detail. It is not in runningLoops, so releaseCodec
            // does not wait for it.
            CyberThreadUtils.executeTask(new Runnable() {
                @Override
                public void run() {
                    while (isRunning) {
                        if (mListener != null) {
                            mListener.onStreamData(decoderDelay, inFps, outFps, resolution, mime, video_dis);
                        }
                        if (isShowDetail) {
                            // post runs the text update on the view's UI thread, since the
                            // TextView is not changed from this worker thread.
                            tv_detail.post(new Runnable() {
                                @Override
                                public void run() {
                                    String info = "inFps : " + inFps +
                                            "\noutFps : " + outFps +
                                            "\ndecoderDelay : " + decoderDelay +
                                            "\nresolution : " + resolution +
                                            "\nvideotype : " + mime +
                                            "\ninject_dis : " + video_dis;
                                    tv_detail.setText(info);
                                }
                            });
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            ExceptionReporter.report(e);
                        }
                    }
                }
            });

        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            Log.i(TAG, "ts File surfaceChanged ;" + width + ";" + height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            // Stops the loops and releases codecs and demuxer; the views stay attached until
            // release is called.
            Log.i(TAG, "ts File surfaceDestroyed");
            isRunning = false;
            releaseCodec();
        }
    };

    /**
     * Reads the file in BUF_SIZE chunks and pushes each into the demuxer, pausing while the
     * demuxer asks to wait. The last chunk may be shorter, so bytesRead, not the buffer length, is
     * passed.
     */
    public class TsFileInput implements Runnable {
        public int BUF_SIZE = 1880;
        private final int mySession = sessionId;

        /**
         * Registered in the constructor, before executeTask, so a releaseCodec that runs before
         * this thread starts still waits for it.
         */
        private TsFileInput() {
            runningLoops.add(this);
        }

        @Override
        public void run() {
            Log.i(TAG, " tsFileInput start");
            InputStream is = null;
            try {
                is = new FileInputStream(filePath);

                int bytesRead = 0;
                byte[] buffer = new byte[BUF_SIZE];
                while ((bytesRead = is.read(buffer)) != -1) {
                    // A stop during this wait drops the chunk already read and leaves the read
                    // loop.
                    while (isWaitPutTsStream() && isRunning) {
                        Thread.sleep(5);
                    }
                    if (!isRunning) {
                        break;
                    }
                    putStream(buffer, bytesRead);
                }
                // The demuxer is not used past here, so a release from onEnd does not wait on
                // this thread.
                runningLoops.remove(this);
                is.close();
                //播放完成
                Thread.sleep(1000);
                // Waits a second after the last chunk before reporting the end; if a release or a
                // newer session ran meanwhile, the isRunning and mySession checks suppress onEnd.
                if (isRunning && mySession == sessionId) {
                    // Clearing isRunning ends the decoding loops, and onEnd receives the last
                    // pacing gap in ms.
                    isRunning = false;
                    if (mListener != null) {
                        mListener.onEnd(video_dis);
                    }
                }
            } catch (Exception e) {
                ExceptionReporter.report(e);
            } finally {
                // Covers the exception path; removing twice is harmless for a set.
                runningLoops.remove(this);
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        ExceptionReporter.report(e);
                    }
                }

            }
            Log.i(TAG, " tsFileInput end");
        }
    }

    /**
     * Pulls video frames from the demuxer, creates the codec from the first frame with readable
     * dimensions, and queues each frame paced to its pts. streamBytes, 512 KiB, is reused for
     * every frame.
     */
    public class VideoInput implements Runnable {
        public byte[] streamBytes = new byte[1024 * 1024 / 2];
        public int size = 0;
        public final int offset = 20;

        private VideoInput() {
            runningLoops.add(this);
        }

        /**
         * Returns false only when no input buffer frees up within 1000 µs, so run retries the same
         * frame; true means queued, stopped or failed, and a failed frame is dropped.
         */
        private boolean injectData() {
            if (!isRunning) {
                return true;
            }
            try {
                int inIndex = mVideoCodec.dequeueInputBuffer(1000);
                if (inIndex >= 0) {
                    ByteBuffer buffer;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        buffer = videoInputBuffers[inIndex];
                    } else {
                        buffer = mVideoCodec.getInputBuffer(inIndex);
                    }
                    buffer.clear();
                    // The payload skips the 20-byte header; e.g. size 1020 copies bytes 20 to
                    // 1019, 1000 bytes.
                    buffer.put(streamBytes, offset, (size - offset));
                    // lastPts starts at the first pts so the input fps samples are measured from
                    // there.
                    if (lastPts == 0) {
                        lastPts = pts;
                    }
                    // Pacing: the first positive pts fixes the start, and later frames wait until
                    // wall time catches up with their pts. E.g. startPts 1000 ms, pts 1500 and 300
                    // ms elapsed give video_dis 200, so this sleeps 200 ms; a negative value means
                    // late and is only reported.
                    if (startTime == 0 && pts > 0) {
                        startTime = System.currentTimeMillis();
                        startPts = pts;
                    } else if (startTime != 0) {
                        video_dis = (int) (pts - startPts - (System.currentTimeMillis() - startTime));

                        if (video_dis > 0) {
                            Thread.sleep(video_dis);
                        }
                    }
                    // Re-checked after the sleep, which can last long enough for a release to
                    // begin.
                    if (!isRunning) {
                        return true;
                    }
                    if (CyberConfig.DEBUG_MODE) {
                        Log.i(TAG, "tsLocal InputCount=" + count + "; inputTime=" + getNowMicroTime() + ";pts=" + pts + ";dis = " + video_dis);
                    }
                    // The presentation time is the queue time in µs, not the pts, so VideoOutPut
                    // can compute decode delay from it.
                    mVideoCodec.queueInputBuffer(inIndex, 0, size - offset, getNowMicroTime(), 0);
                    // A sample is taken once pts has advanced over 1000 ms since the last one and
                    // over 2000 ms past the start; with lastCount 0 it only sets the baseline.
                    // E.g. count 75 against lastCount 50 records 25.
                    if (pts - lastPts > 1000 && pts - startPts > 2000) {
                        if (lastCount > 0) {
                            calcInFps(count - lastCount);
                        }
                        lastPts = pts;
                        lastCount = count;
                    }
                    count++;
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                ExceptionReporter.report(e);
                return true;
            }

        }

        /**
         * Pacing and fps state: startTime is wall-clock ms, the pts fields are ms from the frame
         * header.
         */
        public long startTime;
        public long startPts;
        public long pts;
        public long lastPts;
        public int count = 0;
        public int lastCount = 0;

        @Override
        public void run() {

            Log.i(TAG, "ts VideoInput thread start");
            size = 0;
            while (isRunning) {


                size = getEsStream(streamBytes);
                // Anything shorter than the header means no frame is ready; poll again in 5 ms.
                if (size < offset) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        ExceptionReporter.report(e);
                    }
                    continue;
                }
                // For the first usable frame the payload is copied out and parsed for dimensions
                // and parameter sets; if none are found the frame is skipped and the next one
                // tried.
                if (mVideoCodec == null) {
                    byte[] lessStreamBytes = new byte[size - offset];
                    System.arraycopy(streamBytes, offset, lessStreamBytes, 0, size - offset);
                    MediaFormat format = getVideoMediaFormat(lessStreamBytes);
                    if (format != null) {
                        try {
                            mVideoCodec = MediaCodec.createDecoderByType(mime);
                            // HiSilicon and MStar decoders are configured with flag 2
                            int flag = 0;
                            if (CyberConfig.IS_HISIDEOCDER || CyberConfig.IS_MSTARDECODER) {
                                flag = 2;
                            }
                            Log.i(TAG, "surfaceWidth = " + mSurfaceView.getWidth() + "flag = " + flag);
                            // Renders straight to the SurfaceView's surface, which exists because
                            // this thread was started from surfaceCreated.
                            mVideoCodec.configure(format, mSurfaceView.getHolder().getSurface(), null, flag);
                            mVideoCodec.start();
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                videoInputBuffers = mVideoCodec.getInputBuffers();
                            }
                            // VideoOutPut starts only after start() succeeds.
                            CyberThreadUtils.executeTask(new VideoOutPut());
                        } catch (Exception e) {
                            isRunning = false;
                            // Leaves the loops first, so a release from onError does not wait on
                            // this thread; nothing below touches the codec or the demuxer once
                            // stopped.
                            runningLoops.remove(this);
                            if (mListener != null) {
                                mListener.onError("create codec error:" + e.getMessage());
                            }
                            ExceptionReporter.report(e);
                        }
                    } else {
                        continue;
                    }
                }
                // the pts is stored as a double in seconds at byte 12 of the header
                byte[] ptsBytes = new byte[8];
                System.arraycopy(streamBytes, 12, ptsBytes, 0, 8);
                pts = (long) (DecoderUtils.byte2double(ptsBytes) * 1000);
                // Blocks on this frame until the codec takes it, polling every 2 ms; getEsStream
                // is not called meanwhile, so streamBytes is not overwritten.
                while (!injectData()) {
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        ExceptionReporter.report(e);
                    }
                }
            }
            runningLoops.remove(this);
            Log.i(TAG, "ts VideoInput thread end");
        }
    }

    /**
     * Drains decoded video frames to the surface, measuring each frame's decode delay and sampling
     * output fps.
     */
    public class VideoOutPut implements Runnable {
        public int count = 0;
        public long lastTime = 0;
        public int lastCount = 0;
        public long startTime;

        private VideoOutPut() {
            runningLoops.add(this);
        }

        @Override
        public void run() {
            Log.i(TAG, "ts VideoOutPut thread start");
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

            while (isRunning) {
                if (mVideoCodec == null) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        ExceptionReporter.report(e);
                    }
                    continue;
                }
                try {
                    // Zero timeout: a negative return covers no frame yet as well as format or
                    // buffer changes, which are skipped and polled again after 1 ms.
                    int outIndex = mVideoCodec.dequeueOutputBuffer(info, 0);
                    if (outIndex >= 0) {
                        if (lastTime == 0) {
                            lastTime = startTime = System.currentTimeMillis();
                        }
                        long outtime = getNowMicroTime();
                        // info.presentationTimeUs holds the time the frame was queued
                        int decoderDelay = (int) (outtime / 1000 - info.presentationTimeUs / 1000);
                        if (CyberConfig.DEBUG_MODE) {
                            Log.i(TAG, "tsLocal outCount =" + count + ";inputtime = " + info.presentationTimeUs + ";outtime=" + outtime + ";delay=" + decoderDelay);
                        }
                        // true renders the frame onto the surface as it is released.
                        mVideoCodec.releaseOutputBuffer(outIndex, true);
                        calcDelay(decoderDelay);
                        count++;
                    }
                } catch (Exception e) {
                    ExceptionReporter.report(e);
                }
                // Output fps sampling starts 2000 ms after the first frame and takes one sample
                // per second of frames released since the last one; the first sample only sets
                // lastCount.
                if (lastTime != 0 && System.currentTimeMillis() - startTime > 2000 && System.currentTimeMillis() - lastTime > 1000) {
                    lastTime = System.currentTimeMillis();
                    if (lastCount > 0) {
                        calcOutFps(count - lastCount);
                    }
                    lastCount = count;
                }

                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    ExceptionReporter.report(e);
                }
            }
            runningLoops.remove(this);
            Log.i(TAG, "ts VideoOutPut thread end");

        }
    }

    /**
     * Codec and track handles shared by the loops; releaseCodec nulls each after stopping and
     * releasing it.
     */
    private MediaCodec mVideoCodec;
    private MediaCodec mAudioCodec;
    private AudioTrack mAudioTrack;
    /**
     * These arrays are filled only below API 21.
     */
    private ByteBuffer[] audioInputBuffers;
    private ByteBuffer[] audioOutputBuffers;
    private ByteBuffer[] videoInputBuffers;
    private int outFps;
    private int inFps;
    /**
     * Last pacing gap in ms from VideoInput; positive means the frame was early and was held back.
     */
    private int video_dis;
    private DecoderListener mListener;

    /**
     * Drains decoded audio from the codec into the AudioTrack.
     */
    public class AudioOutPut implements Runnable {
        public int count = 0;

        private AudioOutPut() {
            runningLoops.add(this);
        }

        @Override
        public void run() {
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (isRunning) {

                try {
                    int outIndex = mAudioCodec.dequeueOutputBuffer(info, 0);
                    if (outIndex >= 0) {
                        // Before API 21 the bytes are copied out of the cached buffer; from 21 the
                        // ByteBuffer is written directly, blocking until the track takes info.size
                        // bytes.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            ByteBuffer outbuf = audioOutputBuffers[outIndex];
                            final byte[] chunk = new byte[info.size];
                            outbuf.get(chunk); // Read the buffer all at once
                            outbuf.clear(); // reset the buffer before it goes back to the codec
                            mAudioTrack.write(chunk, 0, chunk.length); //AudioTrack write data
                        } else {
                            ByteBuffer outbuf = mAudioCodec.getOutputBuffer(outIndex);
                            mAudioTrack.write(outbuf, info.size, AudioTrack.WRITE_BLOCKING);  //AudioTrack write data
                        }
                        // false because audio goes to the AudioTrack, not a surface; the buffer
                        // only returns to the codec.
                        mAudioCodec.releaseOutputBuffer(outIndex, false);
                        count++;
                    }
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        ExceptionReporter.report(e);
                    }
                }catch (Exception e){
                    CyberLogUtil.e(TAG,"tsLocal AudioOut error:"+e.getMessage());
                    ExceptionReporter.report(e);
                }


            }
            runningLoops.remove(this);

        }
    }

    /**
     * Pulls audio frames from the demuxer and queues their payloads; unlike video there is no
     * pacing, so audio goes in as soon as the codec accepts it.
     */
    public class AudioInput implements Runnable {
        public byte[] streamBytes = new byte[1024 * 512];
        public int size = 0;
        public final int offset = 20;

        private AudioInput() {
            runningLoops.add(this);
        }

        private boolean injectData() {
            if (!isRunning) {
                return true;
            }
            try {
                // Zero timeout: returns false at once when no buffer is free, and run retries
                // after 2 ms.
                int inIndex = mAudioCodec.dequeueInputBuffer(0);
                if (inIndex >= 0) {
                    ByteBuffer buffer;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        buffer = audioInputBuffers[inIndex];
                    } else {
                        buffer = mAudioCodec.getInputBuffer(inIndex);
                    }

                    buffer.clear();
                    // size is shrunk to the payload length in place, e.g. 276 becomes 256; a false
                    // return happens before this line, so a retry never subtracts twice.
                    size -= offset;
                    buffer.put(streamBytes, offset, size);
                    mAudioCodec.queueInputBuffer(inIndex, 0, size, getNowMicroTime(), 0);
                    count++;
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                ExceptionReporter.report(e);
                return true;
            }
        }

        public int count = 0;

        @Override
        public void run() {
            CyberLogUtil.i(TAG,"ts AudioInput thread start");
            size = 0;
            while (isRunning) {
                size = getAudioEsStream(streamBytes);
                if (size < offset) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        ExceptionReporter.report(e);
                    }
                    continue;
                }
                while (!injectData()) {
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        ExceptionReporter.report(e);
                    }
                }
            }
            runningLoops.remove(this);


        }
    }

    /**
     * Mean decode delay in ms over the last CACHE_COUNT frames, read by the stats loop.
     */
    private int decoderDelay;

    private static final int CACHE_COUNT = 30;

    /**
     * Holds the last 30 delays; decoderAll keeps their sum so the mean needs no rescan.
     */
    private ArrayBlockingQueue<Integer> decoderQueue = new ArrayBlockingQueue<Integer>(CACHE_COUNT);

    /**
     * Ignores delays over 10000 ms, drops the oldest once 30 are held, and stores the integer
     * mean. E.g. 30 entries summing 600, with 10 out and 50 in, give 640 / 30 = 21.
     */
    private void calcDelay(int delay) {
        if (delay > 10000) {
            return;
        }
        if (decoderQueue.size() >= CACHE_COUNT) {
            int out = decoderQueue.remove();
            decoderAll -= out;
        }
        decoderQueue.add(delay);
        decoderAll += delay;
        decoderDelay = decoderAll / decoderQueue.size();
    }

    private static final int CACHE_FPS_COUNT = 5;

    /**
     * Same sliding mean as decoderQueue, over the last 5 fps samples.
     */
    private ArrayBlockingQueue<Integer> inFpsQueue = new ArrayBlockingQueue<Integer>(CACHE_FPS_COUNT);
    private ArrayBlockingQueue<Integer> outFpsQueue = new ArrayBlockingQueue<Integer>(CACHE_FPS_COUNT);
    private int decoderAll = 0;
    private int inFpsAll = 0;
    private int outFpsAll = 0;

    /**
     * Ignores samples above 3000; e.g. samples 24, 25 and 26 average to 25.
     */
    private void calcInFps(int fps) {
        if (fps > 3000) {
            return;
        }
        if (inFpsQueue.size() >= CACHE_FPS_COUNT) {
            int out = inFpsQueue.remove();
            inFpsAll -= out;
        }
        inFpsQueue.add(fps);
        inFpsAll += fps;
        inFps = inFpsAll / inFpsQueue.size();
    }

    /**
     * Mirrors calcInFps for the output side.
     */
    private void calcOutFps(int fps) {
        if (fps > 3000) {
            return;
        }
        if (outFpsQueue.size() >= CACHE_FPS_COUNT) {
            int out = outFpsQueue.remove();
            outFpsAll -= out;
        }
        outFpsQueue.add(fps);
        outFpsAll += fps;
        outFps = outFpsAll / outFpsQueue.size();
    }

    /**
     * Current monotonic time in µs from System.nanoTime, used as the codecs' presentation time so
     * input and output stamps are comparable.
     */
    private long getNowMicroTime() {
        long time = System.nanoTime();
        if (time > 1000) {
            time = System.nanoTime();
        }
        return time / 1000;
    }

    /**
     * Waits for the decoding loops to end first. Video and audio are released in separate try
     * blocks so a failure in one does not skip the other. The native demuxer is uninitialised
     * last, after the codecs stop. This runs from both surfaceDestroyed and release; the null
     * checks make codec release run once.
     */
    private void releaseCodec() {
        // Cleared first so the loops, and therefore the wait below, can end.
        isRunning = false;
        // Each loop ends at its next check of the flag.
        while (!runningLoops.isEmpty()) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                ExceptionReporter.report(e);
            }
        }
        try {
            if (mVideoCodec != null) {
                mVideoCodec.stop();
                mVideoCodec.release();
                mVideoCodec = null;
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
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
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
        unInitTStoES();


    }

    /**
     * Also detaches the surface callback so later surface events do not start decoding again, and
     * takes the surface and stats views that startDecode added off the root view.
     */
    public void release() {
        isRunning = false;
        releaseCodec();
        // Removing the callback before the view means its surfaceDestroyed does not call
        // releaseCodec a second time.
        if (mSurfaceView != null) {
            mSurfaceView.getHolder().removeCallback(callback);
            mRootView.removeView(mSurfaceView);
            mSurfaceView = null;
        }
        if (mRootView != null) {
            mRootView.removeView(tv_detail);
            mRootView = null;
        }
    }

    /**
     * Parses one frame for size and parameter sets and returns null if width or height is 0, so
     * VideoInput waits for another frame. It also sets resolution and mime for the stats.
     */
    private MediaFormat getVideoMediaFormat(byte[] data) {
        int[] wh = new int[2];
        int[] inlen = new int[3];

        // 1024 bytes each for the parameter sets; inlen receives the used lengths of vps, sps and
        // pps in that order.
        byte[] sps = new byte[1024];
        byte[] pps = new byte[1024];
        byte[] vps = new byte[1024];
        parseVideoData(videoType, data, wh, vps, sps, pps, inlen);
        if (wh[0] == 0 || wh[1] == 0) {
            return null;
        }
        MediaFormat format = null;
        resolution = wh[0] + "x" + wh[1];
        mime = "video/avc";
        if (videoType == 3) {
            mime = "video/hevc";
        }
        format = MediaFormat.createVideoFormat(mime, wh[0], wh[1]);
        Log.i(TAG, "width = " + wh[0] + ";height=" + wh[1]);
        // Low-latency mode is requested only for type 2 on devices flagged as Amlogic.
        if (videoType == 2 && CyberConfig.IS_AMLOGICDECODER) {
            format.setInteger(MediaFormat.KEY_LOW_LATENCY, 1);
        }
        // Type 2 puts sps in csd-0 and pps in csd-1; unless both lengths are positive no csd is
        // set and the format carries only mime and size.
        if (videoType == 2 && (inlen[1] > 0 && inlen[2] > 0)) {
            ByteBuffer spsByteBuffer = ByteBuffer.wrap(sps, 0, inlen[1]);
            format.setByteBuffer("csd-0", spsByteBuffer);

            ByteBuffer ppsByteBuffer = ByteBuffer.wrap(pps, 0, inlen[2]);
            format.setByteBuffer("csd-1", ppsByteBuffer);
        } else if (videoType == 3 && (inlen[0] > 0 && inlen[1] > 0 && inlen[2] > 0)) {
            ByteBuffer spsByteBuffer = ByteBuffer.allocate(inlen[0] + inlen[1] + inlen[2]);
            spsByteBuffer.put(vps, 0, inlen[0]);
            spsByteBuffer.put(sps, 0, inlen[1]);
            spsByteBuffer.put(pps, 0, inlen[2]);
            spsByteBuffer.flip();
            format.setByteBuffer("csd-0", spsByteBuffer);
        }

        return format;

    }

    /**
     * The loops read mListener each time they report, so it can be set before or after
     * startDecode; null means no callbacks.
     */
    public void setDecodeListener(DecoderListener listener) {
        this.mListener = listener;
    }

    /**
     * Callbacks come from several threads: onStart and the early onError from startDecode's
     * caller, the missing-type onError from the surface callback, the codec onError from
     * VideoInput, onStreamData from the stats loop and onEnd from the file reader.
     */
    public interface DecoderListener {
        public void onError(String error);

        public void onStart();

        public void onEnd(int dis);

        /**
         * delay is the mean decode delay in ms, videoCodec receives the mime, and line_dis the
         * last pacing gap.
         */
        public void onStreamData(int delay, int inFps, int outFps, String resolution, String videoCodec, int line_dis);
    }

    /**
     * Read by the stats loop on each pass, so it can be toggled during playback; false stops
     * updates but leaves the last text shown.
     */
    public void setShowDetail(boolean isShowdetail) {
        this.isShowDetail = isShowdetail;
    }

}
