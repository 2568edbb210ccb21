/*
 * Splits a file into chunks at each four-byte start code {0,0,0,1}, turns each chunk into a Frame
 * through the subclass's parseFrame, and hands frames to a FrameSink paced to the configured frame
 * rate. start calls onStart, then runs readFileLoop on a new thread. stop only sets a volatile
 * flag, which the loop and emitFrame check. Frames are emitted one step behind parsing, so the
 * last one can be sent with state 1, which also triggers onFinish.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class NalStreamReader implements Lifecycle2 {
    private static final boolean assertionsOff;

    static {
        assertionsOff = true;
    }

    public static final byte[] START_CODE = new byte[]{0, 0, 0, 1};
    public Protocol2.ProtocolConfig config;
    public String filePath;
    public FrameSink consumer;
    /**
     * Target gap between frames, 1000 / frame rate: 25 fps gives 40 ms; emitFrame truncates it to
     * whole milliseconds.
     */
    public float frameIntervalMs;
    public long lastFrameTimeMillis;
    public Thread readThread;
    public volatile boolean stopped;
    /**
     * Bytes read but not yet cut into a chunk; they carry across reads, so a start code split
     * between two reads is still found.
     */
    public byte[] pendingBytes;

    public NalStreamReader(String filePath, Protocol2.ProtocolConfig config) {
        new LinkedBlockingQueue<>(2);
        this.pendingBytes = new byte[0];
        this.filePath = filePath;
        this.config = config;
        frameIntervalMs = 1000.0f / config.getFrameRate();
    }

    public static int indexOfStartCode(byte[] arr, byte[] pattern) {
        return ByteSearch.indexOf(arr, pattern);
    }

    public abstract Frame parseFrame(byte[] paramArrayOfByte);

    public final void readFileLoop() {
        String path = filePath;
        File file = new File(path);
        try (FileInputStream fis = new FileInputStream(file)) {
            byte[] ySPS, frameBuf;
            byte[] buf = new byte[65536];
            Frame lastFrame = null;
            int len;
            frameBuf = new byte[0];
            // stop is seen only between reads, so one more read can happen after it.
            while ((len = fis.read(buf)) != -1 && !stopped) {
                this.pendingBytes = ByteSearch.concat(this.pendingBytes, buf, this.pendingBytes.length, len);
                while (true) {
                    int index = indexOfStartCode(this.pendingBytes, START_CODE);
                    // Trace: pending {0,0,0,1,A,B,0,0,0,1,C} strips to {A,B,0,0,0,1,C} with
                    // frameBuf = START_CODE; index 2 parses {0,0,0,1,A,B}; pending {0,0,0,1,C}
                    // resets again, leaving {C} for a later read or end of file.
                    if (index == 0) {
                        // drop the leading start code and begin a new frame with it
                        this.pendingBytes = Arrays.copyOfRange(this.pendingBytes, START_CODE.length, this.pendingBytes.length);
                        frameBuf = START_CODE;
                        continue;
                    }
                    // Past the zero case, only a positive index means a complete chunk; otherwise
                    // the loop waits for more bytes.
                    if (index <= 0) {
                        break;
                    }
                    ySPS = new byte[index];
                    System.arraycopy(this.pendingBytes, 0, ySPS, 0, index);
                    this.pendingBytes = Arrays.copyOfRange(this.pendingBytes, index, this.pendingBytes.length);
                    // After a reset frameBuf begins with START_CODE, so parsed chunks keep their
                    // start code; bytes before the file's first start code are parsed without one.
                    frameBuf = ByteSearch.concat(frameBuf, ySPS, frameBuf.length, index);
                    Frame frame = this.parseFrame(frameBuf);
                    // All frames but the last go out with state 0.
                    if (lastFrame != null) {
                        emitFrame(lastFrame, 0);
                    }
                    lastFrame = frame;
                }
            }

            // At end of file the bytes after the last start code form the final chunk.
            if (!stopped && frameBuf.length > 0 && this.pendingBytes.length > 0) {
                frameBuf = ByteSearch.concat(frameBuf, this.pendingBytes, frameBuf.length, this.pendingBytes.length);
                Frame frame = this.parseFrame(frameBuf);
                if (lastFrame != null) {
                    emitFrame(lastFrame, 0);
                }
                lastFrame = frame;
            }

            if (!assertionsOff && lastFrame == null) {
                throw new AssertionError();
            }
            // A file that yields no chunk, or an IOException, sends nothing with state 1 and never
            // calls onFinish.
            if (lastFrame != null) {
                this.emitFrame(lastFrame, 1);
            }
            Log2.info("LuoStreamReader", "loopRead end...");
        } catch(IOException ex) {
            ex.printStackTrace();
        }
    }

    public final void emitFrame(final Frame frame, int state) {
        long curTime = Clock.currentTimeMillis();
        long nextStartTimeMillis = 0;
        if (lastFrameTimeMillis > 0) {
            try {
                long deltaTime = curTime - lastFrameTimeMillis;
                // E.g. interval 40, last send recorded at 1000, now 1015: sleep 25 and record
                // 1040; at 1050 nothing sleeps and 1050 is recorded. The first call, with 0
                // recorded, never sleeps.
                nextStartTimeMillis = ((long) frameIntervalMs) - deltaTime;
                if (nextStartTimeMillis > 0) {
                    Thread.sleep(nextStartTimeMillis);
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        this.lastFrameTimeMillis = nextStartTimeMillis > 0 ?  (curTime + nextStartTimeMillis) : curTime;

        // After stop the frame is dropped and onFinish is not called.
        if (!stopped) {
            consumer.onFrame(frame.data, frame.length, frame.type, frame.timestamp, state);
            if (state == 1) consumer.onFinish();
        }
    }

    public static void readLoop(NalStreamReader data) {
        data.readFileLoop();
    }

    //-- Lifecycle methods

    @Override
    public void setCallback(FrameSink consumer) { this.consumer = consumer; }

    @Override
    public void start() {
        // setCallback must run first: consumer is used here for onStart and later by emitFrame.
        consumer.onStart(null);

        readThread = new Thread(new Runnable() {
            @Override
            public void run() {
                NalStreamReader.readLoop(NalStreamReader.this);
            }
        });

        readThread.start();
    }

    @Override
    public void stop() {
        // Only sets the flag; the thread ends after its current read or pacing sleep.
        stopped = true;
    }
}
