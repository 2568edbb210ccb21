/*
 * Decodes a video stream into a Surface with a MediaCodec. submitDecodeUnit copies each encoded
 * unit into a codec input buffer on the caller's thread, while a thread started by configure pulls
 * decoded frames and renders only the newest. setSurface must come before configure, because the
 * surface is handed to the codec there. A null unit queues end of stream, which the render loop
 * stops on; stop interrupts that thread, and the loop then stops and releases the codec.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

public class Mp4MediaRender implements VideoDecoder,Runnable {

    public Thread decoderThread;
    public Surface surface;
    public MediaCodec codec;
    /**
     * Read by the input-buffer wait loop; when true it stops waiting and lets a negative index be
     * returned.
     */
    public boolean stopRequested = false;
    public ByteBuffer[] inputBuffers;

    @Override
    public int getCapabilities() {
        return 0;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public int getMaxRefFrames() {
        return 0;
    }

    @Override
    public void submitDecodeUnit(byte[] decodeUnitData, int decodeUnitLength, int decodeUnitType, int frameNr, int receiveTimeMs) {
        Log.print("Mp4MediaRender" ,"submitDecodeUnit");

        // Blocks in 10 ms polls until the codec offers a buffer; a negative result skips this
        // unit.
        int inputIndex = dequeueInputBufferIndex();

        int flag = 0;
        long timestampUs = 0;
        //判断是否需要IDR帧请求
        if (inputIndex < 0) {
            Log.print("Mp4MediaRender", "submitDecodeUnit,DR_NEED_IDR(1)," + "IDR frame request");
            return;
        }

        ByteBuffer inputBuff = getInputBuffer(inputIndex);
        // 4 is MediaCodec.BUFFER_FLAG_END_OF_STREAM, queued with an empty payload.
        if (decodeUnitData == null) {
            // null data marks the end of the stream
            flag = 4;
            decodeUnitLength = 0;
        } else {
            if(inputBuff == null) return;
            // Only decodeUnitLength bytes are copied and queued for the codec.
            inputBuff.put(decodeUnitData, 0, decodeUnitLength);
            timestampUs = Clock.now();
        }
        queueInputBuffer(inputIndex ,0 ,decodeUnitLength ,timestampUs ,flag);
    }

    @Override
    public void configure(MediaFormat mediaFormat) {
        String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
        try {
            codec = MediaCodec.createDecoderByType(mime);
        } catch (IOException e) {
            e.printStackTrace();
        }
        codec.configure(mediaFormat, surface, null, 0);
        codec.start();
        // Before Lollipop the buffers are fetched once as an array; later versions ask the codec
        // per index in getInputBuffer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            inputBuffers = codec.getInputBuffers();
        }
        decoderThread = new Thread(this);
        decoderThread.start();
    }

    @Override
    public boolean isPullModeSupported() {
        return false;
    }

    public final ByteBuffer getInputBuffer(int index) {
        ByteBuffer inputBuff;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                inputBuff = codec.getInputBuffer(index);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            inputBuff = inputBuffers[index];
            // Clears the reused array buffer so the put starts at position 0 with full capacity.
            inputBuff.clear();
        }
        return inputBuff;
    }

    public final boolean queueInputBuffer(int inputBufferIndex, int offset, int frameLength, long presentationTime, int flags) {
        try {
            codec.queueInputBuffer(inputBufferIndex, offset, frameLength, presentationTime, flags);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final int dequeueInputBufferIndex() {
        long startTime = CodecUtil.currentTimeMillis();
        int bufferIndex = -1;
        try {
            /* Try to get an input buffer with 10 ms timeout */
            while (bufferIndex < 0 && !stopRequested) {
                // The timeout is in microseconds, so 10000 is 10 ms per attempt.
                bufferIndex = codec.dequeueInputBuffer(10000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

        int totalDelay = (int) (CodecUtil.currentTimeMillis() - startTime);
        if (totalDelay >= 20) {
            Log.print("Mp4MediaRender", "Dequeue input buffer ran long: "+totalDelay+" ms");
        }

        // A negative index here means stopRequested ended the wait; only if that took 5 s or more
        // is it thrown as an error.
        if (bufferIndex < 0) {
            if (totalDelay >= 5000) {
                throw new IllegalArgumentException("dequeue too long!");
            }
        }
        return bufferIndex;
    }

    @Override
    public void run() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (!decoderThread.isInterrupted()) {
            // Waits up to 50 ms (50000 µs) for a decoded frame.
            int outIndex = codec.dequeueOutputBuffer(info, 50000);
            if (outIndex >= 0) {
                long presentationTimeUs = info.presentationTimeUs;

                long lastRenderTimeUs = System.nanoTime() / 1000;

                // drop older frames and keep only the newest one
                while (true) {
                    // Non-blocking poll; each newer frame found replaces the held one, which is
                    // released without rendering.
                    int nextOutIndex = codec.dequeueOutputBuffer(info, 0);
                    if (nextOutIndex >= 0) {
                        codec.releaseOutputBuffer(outIndex, false);
                        outIndex = nextOutIndex;
                        presentationTimeUs = info.presentationTimeUs;
                    } else {
                        break;
                    }
                }

                // On Lollipop and later the long overload renders at the given system time, here
                // now; older versions render immediately.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    codec.releaseOutputBuffer(outIndex, System.nanoTime());
                }else codec.releaseOutputBuffer(outIndex, true);

                CodecUtil.currentTimeMillis();
                long presentationTimeMs = presentationTimeUs / 1000;
            }
            // Checked after every poll, so the end-of-stream flag in the last info ends the loop
            // even without an interrupt.
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                break;
            }
        }
        codec.stop();
        codec.release();
    }

    @Override
    public void stop(){
        // Only requests the end; the loop sees it at its next check, after at most one more output
        // poll.
        decoderThread.interrupt();
    }
}
