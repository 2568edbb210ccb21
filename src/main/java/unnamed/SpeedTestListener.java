package unnamed;

/** Progress and end of a {@link SpeedTester} run; called on the tester's thread. */
public interface SpeedTestListener {
    void onFinished(SpeedTestResult result);

    void onProgress(SpeedTestResult result);
}
