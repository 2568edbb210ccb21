/*
 * Keeps a stream connection's settings in public fields and turns each layout and input call into
 * one text line in sent, in call order. connect stores only the host and port and marks the
 * connection started. onStart, onStop and stop change started; onStart and onStop also start or
 * stop the audio sink that setVideoFormat stored. Video data only adds to a byte count that flush
 * resets, while audio data goes straight to the sink when one is set.
 */
package unnamed;

import com.limelight.lightstream.av.video.VideoDecoderRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the stream engines behind StreamConnection (the RTC engine and the native LS core are
 * not here): it keeps the connection's settings and records every input it is asked to send, so
 * the SDK's code runs and tests can read what was sent.
 */
public class BaseStreamConnection implements StreamConnection {
    /**
     * Each line is a keyword followed by the call's arguments in order; for example sendKey((byte)
     * 5, (byte) 1) adds "KEY 5 1".
     */
    public final List<String> sent = new ArrayList<>();
    public boolean started;
    public String host;
    public int videoPort;
    public byte mode;
    public ConnectionListener listener;
    public VideoDecoderRenderer videoRenderer;
    public AudioSink audioSink;
    /**
     * Sums the length arguments passed to submitData since the last flush, not the array sizes.
     */
    public long videoBytes;

    @Override
    public void stop() {
        started = false;
    }

    @Override
    public void submitData(byte[] data, int length) {
        videoBytes += length;
    }

    @Override
    public void onStart() {
        started = true;
        // With no sink set through setVideoFormat, starting only sets the flag.
        if (audioSink != null) {
            audioSink.start();
        }
    }

    @Override
    public void onStop() {
        started = false;
        if (audioSink != null) {
            audioSink.stop();
        }
    }

    @Override
    public void submitAudioData(byte[] data) {
        if (audioSink != null) {
            audioSink.write(data);
        }
    }

    @Override
    public void flush() {
        videoBytes = 0;
    }

    @Override
    public void setVideoFormat(VideoDecoderRenderer videoFormat, AudioSink player) {
        videoRenderer = videoFormat;
        audioSink = player;
    }

    @Override
    public void setLayout(short left, short top, short width, byte wScale, byte hScale, short paddingL, short paddingT, short paddingR, short paddingB) {
        // Only left, top and width are recorded; the scale and padding arguments are dropped.
        sent.add("LAYOUT " + left + " " + top + " " + width);
    }

    @Override
    public int connect(String host, int videoPort, String videoCodec, String videoFmt, int gameFmt, int frame, int bitRate, int videoSize, int z, int w, int screen, boolean dpi, boolean tunnel, int compress, int refresh, byte[] rsaMod, byte[] rsaPub, int unlimitedFrameRate, int texture, long MessageNanoLite, int setMode, boolean isInternal, int audioMode, String manufacturer, String model, String appName, int appVersion) {
        // Of all the session arguments only host and port are kept, and the result is 0 whatever
        // they hold.
        this.host = host;
        this.videoPort = videoPort;
        started = true;
        return 0;
    }

    @Override
    public void setMode(byte mode) {
        this.mode = mode;
    }

    @Override
    public void onEvent(ConnectionListener monitor) {
        listener = monitor;
    }

    @Override
    public void sendInput(byte type, byte keyTable, byte st0, byte st1, short vertical, short horizontal) {
        // Bytes and shorts print as signed decimals, so sendInput(1, 2, 0, 0, 10, -5) adds "INPUT
        // 1 2 0 0 10 -5".
        sent.add("INPUT " + type + " " + keyTable + " " + st0 + " " + st1 + " " + vertical + " " + horizontal);
    }

    @Override
    public void sendMouseMove(short detectors, short cursers, byte speed) {
        sent.add("MOVE " + detectors + " " + cursers + " " + speed);
    }

    @Override
    public void sendControllerState(byte state, byte pressed, byte touched, short left, short top) {
        sent.add("PAD " + state + " " + pressed + " " + touched + " " + left + " " + top);
    }

    @Override
    public void sendScroll(short left, byte top, byte bottom) {
        sent.add("SCROLL " + left + " " + top + " " + bottom);
    }

    @Override
    public void sendKey(byte keyCode, byte index) {
        sent.add("KEY " + keyCode + " " + index);
    }
}
