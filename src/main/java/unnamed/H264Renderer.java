/*
 * Decodes an H.264 (video/avc) stream with a hardware MediaCodec that renders onto a Surface. The
 * caller sets the surface, then onFormatChanged creates and starts the codec and a decode thread.
 * submitDecodeUnit stores parameter-set units and copies frames into codec input buffers on the
 * caller's thread. run() on the decode thread drains output buffers, renders only the newest one
 * and records latency stats. stop() ends the thread before it stops and releases the codec. The
 * two threads share mediaCodec, the volatile stopped flag and directSubmit.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.util.LruCache;
import android.view.Surface;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class H264Renderer implements VideoDecoder, Runnable {

    /**
     * Set to true in the static initializer, so findAvcDecoder returns its result without reaching
     * the AssertionError branch.
     */
    private static final boolean assertionsOff;

    /**
     * When true, an SPS that arrives after the first config submission is deferred and sent ahead
     * of the next frame. configureCodec also sets max-width and max-height on API 19+.
     */
    public boolean adaptivePlayback;
    /**
     * Becomes true once the parameter sets have been queued in their own config-flagged buffer.
     */
    public boolean csdSubmitted;
    /**
     * Set when a deferred SPS must be prefixed to the next frame's input buffer; cleared once that
     * frame is written.
     */
    public boolean pendingCsdResend;
    /**
     * Starts true; dequeueInputBuffer sets it false after 5 s pass without an input buffer, and
     * from then on submitDecodeUnit drops all input.
     */
    public boolean directSubmit = true;

    /**
     * Latest PPS, VPS and SPS copies, taken from bufferType 3, 1 and 2 respectively; they are
     * nulled only after a standalone config submission succeeds.
     */
    public byte[] ppsBytes;
    public byte[] vpsBytes;
    public byte[] spsBytes;

    public Surface surface;
    public Thread decodeThread;
    public MediaCodec mediaCodec;
    public Protocol2.ProtocolConfig config;
    public MediaCodecInfo codecInfo;
    public PerfStats.RenderStats renderStats;
    /**
     * Receives one render-minus-presentation latency in ms per rendered frame; getDecodeTime
     * reports its average.
     */
    public PerfStats.WindowedStats decodeStats = new PerfStats.WindowedStats(1000);

    public String codecName;
    public FrameTracker frameTracker;
    /**
     * Written by stop() and by the decode thread on failure, and read on the submitting thread, so
     * volatile keeps the change visible across threads.
     */
    public volatile boolean stopped;

    /**
     * Filled only below API 21, from getInputBuffers() after start().
     */
    public ByteBuffer[] inputBuffers;

    /**
     * Keeps the presentation times of up to the 300 most recently queued inputs, each mapped to
     * lock.
     */
    public final LruCache<Long, Object> timestampCache = new LruCache<>(300);
    public Object lock = new Object();

    /**
     * Only chooses the decoder and reads its capabilities; the MediaCodec itself is created later,
     * in configureCodec.
     */
    public H264Renderer(Protocol2.ProtocolConfig protocolConfig) {
        this.config = protocolConfig;
        this.codecInfo = findAvcDecoder();
        this.adaptivePlayback = CodecUtil.isAdaptivePlaybackSupported(this.codecInfo);
        Log2.i("H264MediaRender", "AdaptivePlayback: " + this.adaptivePlayback);
        this.codecName = this.codecInfo.getName();
        this.frameTracker = new FrameTracker();
        this.renderStats = new PerfStats.RenderStats(2000);
    }

    /**
     * Tries an AVC decoder that meets the level argument 8 first, then any AVC decoder. Because
     * assertionsOff is true, null is returned when neither exists.
     */
    public static MediaCodecInfo findAvcDecoder() {
        MediaCodecInfo findDecoderWithLevel = CodecUtil.findDecoderWithLevel("video/avc", 8);
        if (findDecoderWithLevel == null) {
            findDecoderWithLevel = CodecUtil.findDecoder("video/avc");
        }
        if (assertionsOff || findDecoderWithLevel != null) {
            return findDecoderWithLevel;
        }
        throw new AssertionError();
    }

    @Override
    public int getDecodeTime() {
        return (int) this.decodeStats.getAverage();
    }

    @Override
    public int getRenderTime() {
        return (int) this.renderStats.getAverage();
    }

    @Override
    public boolean isDirectSubmit() {
        return this.directSubmit;
    }

    @Override
    public void onFormatChanged(MediaFormat mediaFormat) {
        // configureCodec must finish first, because run() uses mediaCodec as soon as the thread
        // starts.
        configureCodec();
        startDecodeThread();
    }

    @Override
    public void setSurface(Surface surface2) {
        // Must be called before onFormatChanged, because configureCodec passes this surface to
        // configure.
        this.surface = surface2;
    }

    public final ByteBuffer getInputBuffer(int index) {
        // On API 21+ the codec hands out the buffer directly. Older versions reuse the cached
        // array, which clear() resets to position 0 so that position() later equals the bytes
        // written. Returns null on failure, and callers log an IDR request for that case.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                return this.mediaCodec.getInputBuffer(index);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            ByteBuffer byteBuffer = this.inputBuffers[index];
            ((Buffer) byteBuffer).clear();
            return byteBuffer;
        }
    }

    /**
     * The timestamp is recorded in frameTracker and the cache before queueing. Any codec exception
     * turns into false, so the caller only logs it.
     */
    public final boolean queueInput(int index, int offset, int size, long presentationTimeUs, int flags) {
        try {
            this.frameTracker.onInputQueued(presentationTimeUs);
            this.timestampCache.put(presentationTimeUs, this.lock);
            this.mediaCodec.queueInputBuffer(index, offset, size, presentationTimeUs, flags);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void submitDecodeUnit(byte[] data, int length, int bufferType, int reserved, int interruptFlag) {
        // After stop() or a dequeue timeout, every unit is ignored.
        if (this.directSubmit && !this.stopped) {
            // VPS and PPS are only stored here; an SPS is what triggers their submission.
            if (bufferType == 1) {
                this.vpsBytes = new byte[length];
                System.arraycopy(data, 0, this.vpsBytes, 0, length);
            } else if (bufferType == 3) {
                this.ppsBytes = new byte[length];
                System.arraycopy(data, 0, this.ppsBytes, 0, length);
            } else if (bufferType == 2) {
                this.spsBytes = new byte[length];
                System.arraycopy(data, 0, this.spsBytes, 0, length);
                // The first SPS, or every SPS on a codec without adaptive playback, is queued at
                // once in a standalone config buffer. Otherwise it waits for the next frame.
                if (!this.csdSubmitted || !this.adaptivePlayback) {
                    int inputIndex = dequeueInputBuffer();
                    if (inputIndex < 0) {
                        Log2.i("H264MediaRender", "submitDecodeUnit,DR_NEED_IDR(1),IDR frame request");
                        return;
                    }
                    ByteBuffer inputBuffer = getInputBuffer(inputIndex);
                    if (inputBuffer != null) {
                        // Units are written in the order PPS, VPS, SPS, and missing ones are
                        // skipped. For example, 10 PPS bytes and 20 SPS bytes give position() 30,
                        // which becomes the queued size.
                        if (this.ppsBytes != null) {
                            inputBuffer.put(this.ppsBytes);
                        }
                        if (this.vpsBytes != null) {
                            inputBuffer.put(this.vpsBytes);
                        }
                        if (this.spsBytes != null) {
                            inputBuffer.put(this.spsBytes);
                        }
                        // Flag 2 is BUFFER_FLAG_CODEC_CONFIG; the timestamp is the current
                        // Clock.nowUs().
                        if (!queueInput(inputIndex, 0, inputBuffer.position(), Clock.nowUs(), 2)) {
                            Log2.i("H264MediaRender", "submitDecodeUnit,DR_NEED_IDR(4),IDR frame request");
                            return;
                        }
                        // The stored units are cleared only after a successful queue, so a failed
                        // attempt keeps them for the next SPS.
                        this.csdSubmitted = true;
                        this.ppsBytes = null;
                        this.vpsBytes = null;
                        this.spsBytes = null;
                    } else {
                        Log2.i("H264MediaRender", "submitDecodeUnit,DR_NEED_IDR(2),IDR frame request");
                        return;
                    }
                } else {
                    // config data is sent again in front of the next frame
                    this.pendingCsdResend = true;
                }
            } else {
                // Any other bufferType is treated as frame data.
                int inputIndex = dequeueInputBuffer();
                if (inputIndex < 0) {
                    Log2.i("H264MediaRender", "submitDecodeUnit,DR_NEED_IDR(1),IDR frame request");
                    return;
                }
                ByteBuffer inputBuffer = getInputBuffer(inputIndex);
                if (inputBuffer == null) {
                    Log2.i("H264MediaRender", "submitDecodeUnit,DR_NEED_IDR(2),IDR frame request");
                    return;
                }
                // Deferred parameter sets go in front of the frame in the same buffer. The stored
                // arrays are kept, so a later resend reuses them unless newer units replace them.
                if (this.pendingCsdResend) {
                    if (this.ppsBytes != null) {
                        inputBuffer.put(this.ppsBytes);
                    }
                    if (this.vpsBytes != null) {
                        inputBuffer.put(this.vpsBytes);
                    }
                    if (this.spsBytes != null) {
                        inputBuffer.put(this.spsBytes);
                    }
                    this.pendingCsdResend = false;
                }
                inputBuffer.put(data, 0, length);
                if (!queueInput(inputIndex, 0, inputBuffer.position(), Clock.nowUs(), 0)) {
                    Log2.i("H264MediaRender", "submitDecodeUnit,DR_NEED_IDR(4),IDR frame request");
                }
            }
            // Interrupting the decode thread ends run(), because its loop exits once
            // isInterrupted() is true.
            if (interruptFlag == 1) {
                this.decodeThread.interrupt();
            }
        }
    }

    /**
     * Polls in 10 ms (10000 µs) attempts until a buffer index arrives, stop is set, or 5000 ms
     * pass; any codec exception returns -1. With a codec that never frees a buffer, about 500
     * attempts run before the loop gives up.
     */
    public final int dequeueInputBuffer() {
        long nowMs = CodecUtil.nowMs();
        int index = -1;
        while (true) {
            try {
                if (index >= 0 || this.stopped) {
                    break;
                }
                index = this.mediaCodec.dequeueInputBuffer(10000);
                // The time limit is checked after each attempt, so an index obtained on the last
                // attempt is still returned, and in that case directSubmit is not disabled.
                if (((int) (CodecUtil.nowMs() - nowMs)) >= 5000) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        int elapsedMs = (int) (CodecUtil.nowMs() - nowMs);
        if (elapsedMs >= 20) {
            Log2.i("H264MediaRender", "Dequeue input buffer ran long: " + elapsedMs + " ms");
        }
        // Only a full 5 s timeout without a buffer disables direct submit; leaving early because
        // of stop() does not.
        if (index < 0 && elapsedMs >= 5000) {
            this.directSubmit = false;
            Log2.i("H264MediaRender", "Dequeue input buffer ran long disable support");
        }
        return index;
    }

    /**
     * If createByCodecName throws, mediaCodec keeps its previous value (null on the first call),
     * so the configure step then fails inside the second try and is only logged.
     */
    public final void configureCodec() {
        try {
            this.mediaCodec = MediaCodec.createByCodecName(this.codecName);
        } catch (Exception e) {
            Log2.e("H264MediaRender", "createByCodecName exception:" + e.getMessage());
            e.printStackTrace();
        }
        MediaFormat createVideoFormat = MediaFormat.createVideoFormat("video/avc", this.config.getWidth(), this.config.getHeight());
        // On API 19+ with adaptive playback, the maximum size is set equal to the configured
        // stream size.
        if (this.adaptivePlayback && Build.VERSION.SDK_INT >= 19) {
            createVideoFormat.setInteger("max-width", this.config.getWidth());
            createVideoFormat.setInteger("max-height", this.config.getHeight());
        }
        // On API 23+ the operating rate is set to 32767; older versions use the stream's frame
        // rate.
        if (Build.VERSION.SDK_INT >= 23) {
            createVideoFormat.setInteger("operating-rate", 32767);
        } else {
            createVideoFormat.setInteger("operating-rate", this.config.getFrameRate());
        }
        try {
            this.mediaCodec.configure(createVideoFormat, this.surface, null, 0);
            // Mode 1 is VIDEO_SCALING_MODE_SCALE_TO_FIT.
            this.mediaCodec.setVideoScalingMode(1);
            if (Build.VERSION.SDK_INT >= 23) {
                this.mediaCodec.setOnFrameRenderedListener(new MediaCodec.OnFrameRenderedListener() {
                    @Override
                    public void onFrameRendered(MediaCodec mediaCodec, long pts, long frameRenderedTime) {
                    }
                }, null);
            }
            Log2.i("H264MediaRender", "Using codec " + this.codecName + " for hardware decoding video/avc");
            this.mediaCodec.start();
            // Below API 21, input buffers can only be fetched after start(); getInputBuffer
            // indexes into this array.
            if (Build.VERSION.SDK_INT < 21) {
                this.inputBuffers = this.mediaCodec.getInputBuffers();
            }
        } catch (Exception e) {
            Log2.i("H264MediaRender", "setup exception:" + e.getMessage());
            e.printStackTrace();
        }
    }

    public final void startDecodeThread() {
        // The field is assigned before start(), because run() reads decodeThread to check for
        // interruption.
        this.decodeThread = new Thread(this);
        this.decodeThread.start();
    }

    @Override
    public void run() {
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        while (!this.decodeThread.isInterrupted() && !this.stopped) {
            try {
                // Waits up to 50 ms (50000 µs) for a decoded frame, then loops to recheck the stop
                // conditions.
                int outputIndex = this.mediaCodec.dequeueOutputBuffer(bufferInfo, 50000);
                if (outputIndex >= 0) {
                    long presentationTimeUs = bufferInfo.presentationTimeUs;
                    long nowUs = System.nanoTime() / 1000;
                    // drop every queued frame except the newest one
                    while (true) {
                        // A zero-timeout poll swaps in each newer ready buffer and releases the
                        // older one unrendered. If three frames are ready, the first two are
                        // dropped and only the third, with its timestamp, is rendered.
                        int nextIndex = this.mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
                        if (nextIndex < 0) {
                            break;
                        }
                        this.mediaCodec.releaseOutputBuffer(outputIndex, false);
                        presentationTimeUs = bufferInfo.presentationTimeUs;
                        outputIndex = nextIndex;
                    }
                    // On API 21+ the frame is rendered at once with the current nanoTime as its
                    // render time, and frameTracker's answer is ignored. Below 21 that answer
                    // decides whether to render.
                    if (Build.VERSION.SDK_INT >= 21) {
                        this.frameTracker.onOutputFrame(presentationTimeUs);
                        this.mediaCodec.releaseOutputBuffer(outputIndex, System.nanoTime());
                    } else {
                        boolean render = this.frameTracker.onOutputFrame(presentationTimeUs);
                        this.mediaCodec.releaseOutputBuffer(outputIndex, render);
                    }
                    long nowMs = CodecUtil.nowMs();
                    this.renderStats.record(nowMs);
                    // Latency is the current ms minus the presentation time in ms, which
                    // queueInput set from Clock.nowUs() at submission.
                    this.decodeStats.add(nowMs - presentationTimeUs / 1000, nowMs);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any codec exception ends the loop and, through stopped, also makes
                // submitDecodeUnit ignore further input.
                this.stopped = true;
            }
        }
    }

    @Override
    public void stop() {
        // The flag, then interrupt and join, ensure the decode thread has stopped touching the
        // codec before stop() and release() run. The release sits in finally so it runs even when
        // stop() throws, and nulling the fields makes a repeated call skip both steps.
        this.stopped = true;
        if (this.decodeThread != null) {
            this.decodeThread.interrupt();
            try {
                this.decodeThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.decodeThread = null;
        }
        if (this.mediaCodec != null) {
            try {
                this.mediaCodec.stop();
            } catch (Exception e) {
                Log2.i("H264MediaRender", "MediaCodec.stop Exception: " + e.getMessage());
            } finally {
                this.mediaCodec.release();
                this.mediaCodec = null;
            }
        }
    }

    static {
        assertionsOff = true;
    }
}
