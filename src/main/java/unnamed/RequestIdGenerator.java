package unnamed;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids of the requests sent on the ACC channel: unique within the process.
 */
public class RequestIdGenerator {
    private static final String PREFIX = UUID.randomUUID().toString().substring(0, 8);
    private static final AtomicLong COUNTER = new AtomicLong();

    public static String nextId() {
        return PREFIX + "-" + COUNTER.incrementAndGet();
    }

    public static String generate() {
        return nextId();
    }
}
