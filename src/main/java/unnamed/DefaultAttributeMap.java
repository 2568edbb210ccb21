/*
 * Maps keys to atomic value holders for one owning object, safe for concurrent use and created
 * lazily. The bucket array is installed once by compare-and-set. Each of the 4 buckets is a doubly
 * linked list whose head node is also the lock for walking, appending and unlinking in that
 * bucket. Keys match by identity and are spread by the low two bits of their id. Removed holders
 * stay marked so lookups skip them, and the next lookup for that key appends a fresh holder.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class DefaultAttributeMap implements AttributeMap {
    /**
     * Set once in the static block; it swaps the array field from null atomically so only one
     * array is ever installed.
     */
    private static final AtomicReferenceFieldUpdater<DefaultAttributeMap, AtomicReferenceArray> ATTRIBUTES_UPDATER;
    private static final int BUCKET_COUNT = 4;
    private static final int BUCKET_MASK = 3;
    // the fallback updater below looks this field up by the name "d"
    private volatile AtomicReferenceArray<DefaultAttribute<?>> d;

    /**
     * Holds the value for one key and is also a node in its bucket's list; the value itself lives
     * in the inherited AtomicReference.
     */
    public static final class DefaultAttribute<T> extends AtomicReference<T> implements Attribute<T> {
        private static final long serialVersionUID = -2661411462200283011L;
        /**
         * The bucket's first node, whose monitor guards next and prev of every node in that
         * bucket.
         */
        private final DefaultAttribute<?> head;
        private DefaultAttribute<?> next;
        private DefaultAttribute<?> prev;
        /**
         * Written outside the bucket lock by the remove methods, so it is volatile for lookups
         * that read it under the lock.
         */
        private volatile boolean removed;
        private final NamedKey<T> key;

        public static boolean isRemoved(DefaultAttribute p) {
            return p.removed;
        }

        public static NamedKey keyOf(DefaultAttribute p) {
            return p.key;
        }

        public static DefaultAttribute next(DefaultAttribute<?> p) {
            return p.next;
        }

        public static DefaultAttribute setNext(DefaultAttribute<?> p, DefaultAttribute<?> next) {
            p.next = next;
            return next;
        }

        public static DefaultAttribute setPrev(DefaultAttribute<?> p, DefaultAttribute<?> prev) {
            p.prev = prev;
            return prev;
        }

        public DefaultAttribute(DefaultAttribute<?> head, NamedKey<T> key) {
            this.head = head;
            this.key = key;
        }

        @Override
        public NamedKey<T> key() {
            return this.key;
        }

        private void unlink() {
            synchronized (this.head) {
                // A head node has no prev, so unlinking it does nothing: it stays in the array,
                // only marked removed, and lookups pass over it.
                DefaultAttribute<?> prev = this.prev;
                if (prev != null) {
                    prev.next = this.next;
                    DefaultAttribute<?> next = this.next;
                    if (next != null) {
                        next.prev = prev;
                    }
                    this.prev = null;
                    this.next = null;
                }
            }
        }

        @Override
        public T setIfAbsent(T value) {
            // Loops because the CAS can fail on a non-null value that another thread clears before
            // get; then it retries. Returns null when this value was stored, else the value
            // already present.
            while (!compareAndSet(null, value)) {
                T old = get();
                if (old != null) {
                    return old;
                }
            }
            return null;
        }

        @Override
        public T getAndRemove() {
            // Marked removed before the value is cleared and the node unlinked, so a concurrent
            // lookup skips it instead of returning a holder about to leave the list.
            this.removed = true;
            T oldValue = getAndSet(null);
            unlink();
            return oldValue;
        }

        @Override
        public void remove() {
            this.removed = true;
            set(null);
            unlink();
        }

        // head of a bucket: it is its own lock
        public DefaultAttribute(NamedKey<T> key) {
            this.head = this;
            this.key = key;
        }
    }

    static {
        // Takes an updater for a field named attributes from the helper when it supplies one;
        // otherwise builds one reflectively for field d.
        AtomicReferenceFieldUpdater<DefaultAttributeMap, AtomicReferenceArray> updater = ClassLoaderUtils.findFieldUpdater(DefaultAttributeMap.class, "attributes");
        ATTRIBUTES_UPDATER = updater == null ? AtomicReferenceFieldUpdater.newUpdater(DefaultAttributeMap.class, AtomicReferenceArray.class, "d") : updater;
    }

    private static int bucketIndex(NamedKey<?> key) {
        // Masking with 3 keeps the index in 0..3 even for negative ids; e.g. id 6 goes to bucket
        // 2, and id 10 shares it.
        return key.id() & 3;
    }

    @Override
    public <T> Attribute<T> attribute(NamedKey<T> key) {
        if (key != null) {
            AtomicReferenceArray<DefaultAttribute<?>> attributes = this.d;
            if (attributes == null) {
                AtomicReferenceArray<DefaultAttribute<?>> attributes2 = new AtomicReferenceArray<>(4);
                // Losing the race means another thread installed its array first; re-reading d
                // puts every thread on the same array.
                if (!ATTRIBUTES_UPDATER.compareAndSet(this, null, attributes2)) {
                    attributes = this.d;
                } else {
                    attributes = attributes2;
                }
            }
            int i = bucketIndex(key);
            DefaultAttribute<?> head = attributes.get(i);
            if (head == null) {
                DefaultAttribute<T> newDefaultAttribute = new DefaultAttribute<>(key);
                // The first holder for an empty bucket becomes its head and is returned without
                // locking; a lost CAS falls back to the locked walk.
                if (attributes.compareAndSet(i, null, newDefaultAttribute)) {
                    return newDefaultAttribute;
                }
                head = attributes.get(i);
            }
            synchronized (head) {
                DefaultAttribute<?> curr = head;
                while (true) {
                    // Identity comparison: two distinct key objects with the same id share a
                    // bucket but get separate holders.
                    if (!DefaultAttribute.isRemoved(curr) && DefaultAttribute.keyOf(curr) == key) {
                        return (Attribute<T>) curr;
                    }
                    DefaultAttribute<?> next = DefaultAttribute.next(curr);
                    if (next == null) {
                        // Appending at the tail under the head lock means two threads asking for
                        // the same key never create two live holders.
                        DefaultAttribute<T> attr = new DefaultAttribute<>(head, key);
                        DefaultAttribute.setNext(curr, attr);
                        DefaultAttribute.setPrev(attr, curr);
                        return attr;
                    }
                    curr = next;
                }
            }
        } else {
            throw new NullPointerException("key");
        }
    }
}
