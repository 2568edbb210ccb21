/*
 * A rate limiter that blocks the calling thread long enough to keep the bytes reported within
 * limitKbps over a one-second window; a zero or negative limit turns it off.
 */
package unnamed;

public class BandwidthThrottle {
  public int limitKbps;
  public long windowStartTime;
  public int bytesInWindow;

  public synchronized void throttle(long now, int bytes) {
    if (limitKbps <= 0) {
      return;
    }
    if (windowStartTime == 0) {
      windowStartTime = now;
    }
    bytesInWindow += bytes;
    // G is how many milliseconds the window's bytes should take at the limit: at 8 kbps, 4096
    // bytes gives 1000/8192*4096 = 500 ms, so the caller sleeps for whatever part of that has not
    // yet passed.
    float G = ((float) 1000 / (limitKbps * 1024)) * bytesInWindow;
    int L = 0;
    if ((now - windowStartTime) < G) {
      L = (int) (G - (now - windowStartTime));
    }
    if ((now - windowStartTime) >= 1000) {
      bytesInWindow = 0;
      windowStartTime = now;
    }
    if (L > 0) {
      try {
        Thread.sleep(L);
      } catch (InterruptedException e) {
        e.printStackTrace();
        Thread.currentThread().interrupt();
      }
    }
  }
}
