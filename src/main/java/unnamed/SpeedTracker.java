/*
 * Callers add bytes as they are read and call update periodically; each update turns the bytes
 * since the last update into KB/s.
 */
package unnamed;

/**
 * 下载速度：累计读到的字节，update时按与上次update的间隔算出速度（KB/s）
 */
public class SpeedTracker {
    private long bytes;
    private long lastTime;
    private int speed;

    public synchronized void addBytes(long now, long length) {
        // The first read starts the clock, so the first interval is measured from that read.
        if (lastTime == 0) lastTime = now;
        bytes += length;
    }

    public void onBytesRead(long now, long length) {
        addBytes(now, length);
    }

    public synchronized void update(long now) {
        // An update with no earlier read or update only starts the clock.
        if (lastTime == 0) {
            lastTime = now;
            return;
        }
        long elapsed = now - lastTime;
        if (elapsed <= 0) return;
        // e.g. 512000 bytes over 500 ms gives 512000*1000/1024/500 = 1000 KB/s.
        speed = (int) (bytes * 1000 / 1024 / elapsed);
        bytes = 0;
        lastTime = now;
    }

    public synchronized int getSpeed() {
        return speed;
    }
}
