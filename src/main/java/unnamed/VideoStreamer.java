/*
 * Playback controller that wires a stream receiver to a decoder. start builds a VideoDecoder from
 * the protocol config and gives it the stored surface. It then builds a StreamReceiver for the
 * stored URL with this object as frame sink, so frames and format changes pass straight to the
 * decoder. A TickTimer with this object as listener calls reportStats on each tick. Stats and
 * completion callbacks run on the main-thread executor. setSurface and setDataSource only take
 * effect if called before start, while the listeners are read each time a callback fires.
 */
package unnamed;

import android.content.Context;
import android.media.MediaFormat;
import android.view.Surface;

public class VideoStreamer implements MediaPlayerController, FrameSink, TickTimer.Listener {
    public Context context;
    public Protocol2.ProtocolConfig callback;
    public Surface surface;
    public String streamUrl;
    public StatsListener statsCallback;
    public PlayerListener listener;
    public TickTimer backoff;

    public StreamReceiver renderer;

    public VideoDecoder decoder;

    public VideoStreamer(Context context, Protocol2.ProtocolConfig callback) {
        // Only the application context is kept, not the caller's Context.
        this.context = context.getApplicationContext();

        this.callback = callback;

        new PerfStats.WindowedStats(1000);
        CodecUtil.initialize(this.context, "");

        this.backoff = new TickTimer(1, 0x7530);

    }

    public static PlayerListener getListener(VideoStreamer streamer) {
        return streamer.listener;
    }

    public static StatsListener getStatsCallback(VideoStreamer streamer) {
        return streamer.statsCallback;
    }

    @Override
    public void setSurface(Surface nativeSurface) {
        this.surface = nativeSurface;
    }

    @Override
    public void setDataSource(String qosUrl) {
        this.streamUrl = qosUrl;
    }

    @Override
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPlayerOptions(StatsListener callback) {
        this.statsCallback = callback;
    }

    @Override
    public void start() {
        // The decoder is built before the receiver starts, because onFrame and onFormat
        // dereference it as soon as data arrives.
        this.decoder = DecoderFactory.create(callback);
        this.decoder.setSurface(surface);

        this.renderer = ReceiverFactory.create(this.streamUrl, this.callback);
        // The sink is attached before start so that no frame is delivered without a destination.
        this.renderer.setFrameSink(this);
        this.renderer.start();

        backoff.start(this);
    }

    @Override
    public void stop() {
        // Calling stop before start dereferences null fields and throws NullPointerException.
        VideoStreamer.this.renderer.stop();
        VideoStreamer.this.decoder.stop();
        VideoStreamer.this.backoff.stop();
    }

    @Override
    public void onFrame(byte[] data, int offset, int size, int flags, int timeMs) {
        // Frames are passed to the decoder unchanged, with no buffering here.
        this.decoder.decode(data, offset, size, flags, timeMs);
    }

    @Override
    public int getLatency() {
        return this.decoder.getLatency();
    }

    @Override
    public void onStreamEnded() {
        // The listener is read when the posted task runs, so a listener cleared before then
        // receives nothing.
        AppExecutors.getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCompletion();
                }
            }
        });
        // Stopping the timer ends the periodic stats reports once the stream is over.
        VideoStreamer.this.backoff.stop();
    }

    @Override
    public void onStreamStarted() {
    }

    @Override
    public void onTick(int i) {
        // The tick index is ignored; every tick produces one report.
        reportStats();
    }

    public final void reportStats() {

        // The snapshot is filled on the calling thread and only delivered on the main thread, so
        // the callback sees consistent values.
        final StreamStats streamStats = new StreamStats();
        streamStats.rtFps = this.decoder.getFrameRate();
        streamStats.decoder = this.callback.getDecoder();
        streamStats.height = this.callback.getHeight();
        streamStats.width = this.callback.getWidth();
        streamStats.fps = this.callback.getFps();
        // -1 means the decoder has no latency value to report.
        streamStats.latency = this.decoder.hasLatency() ? this.decoder.getLatency() : -1;

        // Deliver stats on the main thread executor
        AppExecutors.getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (statsCallback != null) {
                    statsCallback.onStats(streamStats);
                }
            }
        });
    }

    @Override
    public void onFormat(MediaFormat format) {
        // Format changes from the receiver reconfigure the decoder directly.
        this.decoder.configure(format);
    }
}
