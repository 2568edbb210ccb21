// Stand-in for the RTC SDK (io.vrtc), which no registry serves and which is not rebuilt here:
// the timing of one received video frame from capture to decode, in milliseconds.
package io.vrtc;

public class VideoTiming {
    private final long captureTimeMs;
    private final long encodeStartMs;
    private final long encodeFinishMs;
    private final long packetizationFinishMs;
    private final long receiveStartMs;
    private final long receiveFinishMs;
    private final long decodeStartMs;
    private final long decodeFinishMs;

    public VideoTiming(long captureTimeMs, long encodeStartMs, long encodeFinishMs, long packetizationFinishMs,
                       long receiveStartMs, long receiveFinishMs, long decodeStartMs, long decodeFinishMs) {
        this.captureTimeMs = captureTimeMs;
        this.encodeStartMs = encodeStartMs;
        this.encodeFinishMs = encodeFinishMs;
        this.packetizationFinishMs = packetizationFinishMs;
        this.receiveStartMs = receiveStartMs;
        this.receiveFinishMs = receiveFinishMs;
        this.decodeStartMs = decodeStartMs;
        this.decodeFinishMs = decodeFinishMs;
    }

    public long getCaptureTimeMs() { return captureTimeMs; }

    public long getEncodeStartMs() { return encodeStartMs; }

    public long getEncodeFinishMs() { return encodeFinishMs; }

    public long getPacketizationFinishMs() { return packetizationFinishMs; }

    public long getReceiveStartMs() { return receiveStartMs; }

    public long getReceiveFinishMs() { return receiveFinishMs; }

    public long getDecodeStartMs() { return decodeStartMs; }

    public long getDecodeFinishMs() { return decodeFinishMs; }

    @Override
    public String toString() {
        return "VideoTiming{capture=" + captureTimeMs + ", encode=" + encodeStartMs + "-" + encodeFinishMs
                + ", packetized=" + packetizationFinishMs + ", receive=" + receiveStartMs + "-" + receiveFinishMs
                + ", decode=" + decodeStartMs + "-" + decodeFinishMs + "}";
    }
}
