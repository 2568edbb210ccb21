package unnamed;

/**
 * Receives video information with its time stamp.
 */
public interface InfoListener {
    void onInfo(long timeStamp, String videoInfo);
}
