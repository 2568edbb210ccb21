package unnamed;

/**
 * Network quality of the stream: packet loss rate (percent), delay (ms) and when it was measured.
 */
public class TimeRange {
    public int packetLossRate;
    public int delay;
    public long startTime;
}
