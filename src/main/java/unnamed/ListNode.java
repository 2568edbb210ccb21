package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Linked node whose next reference is set through a field updater.
 */
public abstract class ListNode<T> {
    private volatile ListNode<T> b;

    private static final AtomicReferenceFieldUpdater<ListNode, ListNode>
            NEXT_UPDATER;

    static {
        // The fallback updater targets b, the field getNext reads. setNext writes only through the
        // updater chosen here.
        AtomicReferenceFieldUpdater updater = ClassLoaderUtils.newFieldUpdater(ListNode.class, "next");
        // Falls back to a reflective updater on field "b"
        NEXT_UPDATER = updater == null
                ? AtomicReferenceFieldUpdater.newUpdater(ListNode.class, ListNode.class, "b")
                : updater;
    }

    /**
     * Delegates on every call, with no caching.
     */
    public T getValue() {
        return computeValue();
    }

    public abstract T computeValue();


    public final ListNode<T> getNext() {
        return b;
    }

    public final void setNext(ListNode<T> next) {
        // lazySet is an ordered write. It is cheaper than a volatile set, but another thread
        // calling getNext may not see it at once.
        NEXT_UPDATER.lazySet(this, next);
    }

    public void clearNext() {
        setNext(null);
    }
}
