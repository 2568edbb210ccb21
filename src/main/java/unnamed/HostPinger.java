/*
 * Pings a host and packs the outcome into a PingResult2 with reachability, elapsed milliseconds
 * and an error text. pingHostSafe first tries PingExecutor and, on any exception other than an
 * interrupt, falls back to pingHost, which uses InetAddress.isReachable.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;

public class HostPinger {

    public static PingResult2 pingHost(InetAddress target, BufferSizeConfig config) {
        PingResult2 pingResult = new PingResult2(target);

        if (target == null) {
            pingResult.reachable = false;
            return pingResult;
        }

        try {
            long startTime = System.nanoTime();
            // Uses the three-argument isReachable: no specific network interface, the default
            // buffer size as TTL and the buffer size as the timeout in ms.
            boolean reachable = target.isReachable(null, config.getDefaultBufferSize(), config.getBufferSize());

            // Nanoseconds to milliseconds, e.g. 2,500,000 ns gives 2.5.
            float timeTaken = ((System.nanoTime() - startTime) / 1e6f);

            pingResult.timeTaken = timeTaken;
            pingResult.reachable = reachable;
            if (!reachable) {
                pingResult.error = "Timed Out";
            }
        } catch (IOException e) {
            pingResult.reachable = false;
            pingResult.error = "IOException: " + e.getMessage();
        }
        return pingResult;
    }

    public static PingResult2 pingHostOrThrow(InetAddress target, BufferSizeConfig config) throws IOException, InterruptedException {
        return PingExecutor.ping(target, config);
    }

    public static PingResult2 pingHostSafe(InetAddress target, BufferSizeConfig config) {
        try {
            return pingHostOrThrow(target, config);
        } catch (InterruptedException e) {
            PingResult2 pingResult = new PingResult2(target);
            pingResult.reachable = false;
            pingResult.error = "Interrupted";
            return pingResult;
        } catch (Exception e) {
            // fall back to the plain reachability check
        }

        return pingHost(target, config);
    }
}
