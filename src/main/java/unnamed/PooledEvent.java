/*
 * Reuses event objects through a static list capped at 10,000 entries, locked on the list itself
 * so that any thread can obtain and recycle.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PooledEvent {
    public Object payload;
    public MessageTarget target;
    public PooledEvent next;

    private static final List<PooledEvent> pool = new ArrayList<PooledEvent>();

    public static PooledEvent obtain(MessageTarget target, Object payload) {
        synchronized (pool) {
            int size = pool.size();
            if (size > 0) {
                // Takes from the end, so the most recently recycled object comes back first and
                // removal shifts nothing.
                PooledEvent m = pool.remove(size - 1);
                m.payload = payload;
                m.target = target;
                m.next = null;
                return m;
            }
        }

        return new PooledEvent(payload, target);
    }

    public static void recycle(PooledEvent m) {
        // Fields are cleared before pooling so a pooled object keeps no payload or target
        // reachable; the caller must not use m afterwards.
        m.payload = null;
        m.target = null;
        m.next = null;

        synchronized (pool) {
            if (pool.size() < 10_000) {
                pool.add(m);
            }
        }
    }

    private PooledEvent(Object payload, MessageTarget target) {
        this.payload = payload;
        this.target = target;
    }
}
