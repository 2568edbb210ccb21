package unnamed;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Measures download speed: reads the file at the URL for at most the given time, reporting the
 * speed so far every interval, and finishes with the average speed in bits per second (0 when
 * nothing could be read). Blocks the calling thread.
 */
public class SpeedTester {

    public void start(String url, long maxMillis, long intervalMillis, SpeedTestListener listener) {
        long begin = System.currentTimeMillis();
        long bytes = 0;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout((int) maxMillis);
            connection.setReadTimeout((int) maxMillis);
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[16 * 1024];
                long lastReport = begin;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= intervalMillis) {
                        lastReport = now;
                        listener.onProgress(new SpeedTestResult(speed(bytes, now - begin)));
                    }
                    if (now - begin >= maxMillis) {
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
            // the average of what was read so far is the result
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        listener.onFinished(new SpeedTestResult(speed(bytes, System.currentTimeMillis() - begin)));
    }

    private static float speed(long bytes, long millis) {
        return millis <= 0 ? 0 : bytes * 8F * 1000F / millis;
    }
}
