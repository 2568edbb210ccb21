package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Wraps a {@code Handler}. Posted {@code Runnable}s are held through weak references and can be
 * removed again by identity of the original {@code Runnable}.
 */
public class LockedHandler {

    /**
     * Lock shared by all {@link CallbackNode}s of the list.
     */
    private Lock lock = new ReentrantLock();
    /**
     * Head of the list of {@link CallbackNode}s that hold the {@code Runnable}s.
     */
    @VisibleForTesting
    public final CallbackNode head = new CallbackNode(lock, null);

    /**
     * The {@link Handler} instance used to do the heavy lifting.
     */
    private final CallbackHandler handler;

    /**
     * The optional callback used by the {@link Handler} instance.
     */
    private final Handler.Callback callback;

    /**
     * Wraps {@code runnable} in a {@link WrappedRunnable} and a {@link CallbackNode} to hold it
     * together.
     * <p/>
     *
     * @param runnable The runnable to wait
     * @return The wrapped runnable
     */
    private WrappedRunnable wrap(@NonNull final Runnable runnable) {
        // @NonNull is not enforced at runtime, so the check is explicit.
        if (runnable == null) {
            throw new NullPointerException("Runnable can't be null");
        }

        // The node keeps the only strong reference to runnable. The handler queue holds the
        // wrapper, which refers to the runnable and node only weakly.
        CallbackNode callbackNode = new CallbackNode(lock, runnable);

        // Inserted right after head, so the list runs newest first.
        head.insertNode(callbackNode);

        // The handler sees only this wrapper, so removal must go through the list to map the
        // original runnable back to it.
        return callbackNode.wrapper;
    }

    /**
     * @see Handler#Handler()
     */
    public LockedHandler() {
        // No callback, so every Message sent through this handler is ignored.
        callback = null;
        handler = new CallbackHandler();
    }

    /**
     * @param callback Calls {@link Handler.Callback#handleMessage(Message)}.
     * @see Handler#Handler(Handler.Callback)
     */
    public LockedHandler(@Nullable Handler.Callback callback) {
        // The strong field keeps the callback reachable as long as this object lives. The weak
        // reference inside CallbackHandler alone would let it be collected.
        this.callback = callback;
        WeakReference<Handler.Callback> callbackWeakReference = new WeakReference<>(callback);
        handler = new CallbackHandler(callbackWeakReference);
    }

    /**
     * @param looper The looper to use.
     * @see Handler#Handler(Looper)
     */
    public LockedHandler(@NonNull Looper looper) {
        callback = null;
        handler = new CallbackHandler(looper);
    }

    /**
     * A handler that makes use of the provided callback.
     *
     * @param looper   The looper.
     * @param callback The callback; it's return value aren't honored.
     * @see Handler#Handler(Looper, Handler.Callback)
     */
    public LockedHandler(@NonNull Looper looper, @NonNull final Handler.Callback callback) {
        this.callback = callback;
        WeakReference<Handler.Callback> callbackWeakReference = new WeakReference<>(callback);
        handler = new CallbackHandler(looper, callbackWeakReference);
    }

    /**
     * @see Handler#getLooper()
     */
    public final Looper getLooper() {
        return handler.getLooper();
    }

    /**
     * Locks and removes {@code target} from the handler.
     */
    public final void removeCallbacks(Runnable target) {
        // find unlinks the node before the queue is touched. If the same runnable was posted more
        // than once, only the most recent post is removed per call.
        WrappedRunnable wrappedRunnable = head.find(target);

        if (wrappedRunnable != null) {
            handler.removeCallbacks(wrappedRunnable);
        }
    }

    /**
     * @see Handler#hasMessages(int)
     */
    public final boolean hasMessages(int what) {
        return handler.hasMessages(what);
    }

    /**
     * @see Handler#hasMessages(int, Object)
     */
    public final boolean hasMessages(int what, Object object) {
        return handler.hasMessages(what, object);
    }

    /**
     * Locks and wraps {@code r} before calling {@link Handler#post(Runnable)}.
     *
     * @see Handler#post(Runnable)
     */
    public final boolean post(@NonNull Runnable r) {
        return handler.post(wrap(r));
    }

    /**
     * Locks and wraps {@code r} before calling {@link Handler#postAtFrontOfQueue(Runnable)}.
     *
     * @see Handler#postAtFrontOfQueue(Runnable)
     */
    public final boolean postAtFrontOfQueue(Runnable r) {
        return handler.postAtFrontOfQueue(wrap(r));
    }

    /**
     * Locks and wraps {@code r} before calling {@link Handler#postAtTime(Runnable, long)}.
     *
     * @see Handler#postAtTime(Runnable, long)
     */
    public final boolean postAtTime(@NonNull Runnable r, long uptimeMillis) {
        return handler.postAtTime(wrap(r), uptimeMillis);
    }

    /**
     * Locks and wraps {@code r} before calling {@link Handler#postAtTime(Runnable, Object, long)}.
     *
     * @see Handler#postAtTime(Runnable, Object, long)
     */
    public final boolean postAtTime(Runnable r, Object token, long uptimeMillis) {
        return handler.postAtTime(wrap(r), token, uptimeMillis);
    }

    /**
     * Locks and wraps {@code r} before calling {@link Handler#postDelayed(Runnable, long)}.
     *
     * @see Handler#postDelayed(Runnable, long)
     */
    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(wrap(r), delayMillis);
    }

    /**
     * Locks and removes {@code target} from the handler.
     *
     * @see Handler#removeCallbacks(Runnable, Object)
     */
    public final void removeCallbacks(Runnable r, Object token) {
        WrappedRunnable wrappedRunnable = head.find(r);

        if (wrappedRunnable != null) {
            handler.removeCallbacks(wrappedRunnable, token);
        }
    }

    /**
     * @see Handler#removeCallbacksAndMessages(Object)
     */
    public final void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    /**
     * @see Handler#removeMessages(int)
     */
    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    /**
     * @see Handler#removeMessages(int, Object)
     */
    public final void removeMessages(int what, Object object) {
        handler.removeMessages(what, object);
    }

    /**
     * @see Handler#sendEmptyMessage(int)
     */
    public final boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    /**
     * @see Handler#sendEmptyMessageAtTime(int, long)
     */
    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        return handler.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    /**
     * @see Handler#sendEmptyMessageDelayed(int, long)
     */
    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * @see Handler#sendMessage(Message)
     */
    public final boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    /**
     * @see Handler#sendMessageAtFrontOfQueue(Message)
     */
    public final boolean sendMessageAtFrontOfQueue(Message msg) {
        return handler.sendMessageAtFrontOfQueue(msg);
    }

    /**
     * @see Handler#sendMessageAtTime(Message, long)
     */
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return handler.sendMessageAtTime(msg, uptimeMillis);
    }

    /**
     * @see Handler#sendMessageDelayed(Message, long)
     */
    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * A {@link Handler} that keeps its {@link Handler.Callback} as a {@link WeakReference} to
     * avoid memory leaks.
     */
    public static class CallbackHandler extends Handler {

        /**
         * The callback reference.
         */
        private final WeakReference<Callback> callbackRef;

        /**
         * @see Handler#Handler()
         */
        public CallbackHandler() {
            // With no callback reference, handleMessage ignores every message.
            callbackRef = null;
        }

        /**
         * @param looper Describes the looper to use.
         * @see Handler#Handler(Looper)
         */
        public CallbackHandler(Looper looper) {
            super(looper);
            callbackRef = null;
        }

        /**
         * @param callbackRef Calls the callback to gets its data.
         * @see Handler#Handler(Callback)
         */
        public CallbackHandler(WeakReference<Callback> callbackRef) {
            this.callbackRef = callbackRef;
        }

        /**
         * @param looper      Describes the looper to use.
         * @param callbackRef Calls the callback to gets its data.
         * @see Handler#Handler(Looper, Callback)
         */
        public CallbackHandler(Looper looper, WeakReference<Callback> callbackRef) {
            super(looper);
            this.callbackRef = callbackRef;
        }


        /**
         * If a callback is present it's {@link Callback#handleMessage(Message)} is invoked,
         * otherwise this method does nothing.
         *
         * @see Handler#handleMessage(Message)
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (callbackRef == null) {
                return;
            }

            // If the callback has been collected, the message is silently dropped.
            Handler.Callback callback = callbackRef.get();

            if (callback == null) {
                return;
            }

            callback.handleMessage(msg);
        }
    }

    /**
     * Wraps a {@link Runnable} so that a {@link CallbackNode} can be removed before the handler
     * tries to call it.
     */
    public static class WrappedRunnable implements Runnable {

        /**
         * The runnable that is being wrapped; called when needed.
         */
        private final WeakReference<Runnable> runnableRef;

        /**
         * The callback node to remove before the wrapped runnable is called.
         */
        private final WeakReference<CallbackNode> nodeRef;

        /**
         * Basic initialization.
         *
         * @param runnableRef The {@link #runnableRef} instance.
         * @param nodeRef     The {@link #nodeRef} instance.
         */
        public WrappedRunnable(WeakReference<Runnable> runnableRef,
                               WeakReference<CallbackNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        /**
         * Removes the node from the list and then calls the wrapped runnable.
         */
        @Override
        public void run() {
            // Both references are read before node.remove(), because once unlinked the node no
            // longer anchors the runnable and it could be collected. Unlinking first also means
            // removeCallbacks during run() no longer finds it.
            Runnable runnable = runnableRef.get();
            CallbackNode node = nodeRef.get();

            if (node != null) {
                node.remove();
            }

            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * A node in the list of posted runnables.
     */
    public static class CallbackNode {

        /**
         * The next {@link CallbackNode} in the list.
         */
        @Nullable
        public CallbackNode next;

        /**
         * The previous {@link CallbackNode} in the list.
         */
        @Nullable
        public CallbackNode previous;

        /**
         * The data held by the node.
         */
        @NonNull
        public final Runnable runnable;

        /**
         * A lock to prevent concurrency problems.
         */
        @NonNull
        public Lock lock;

        /**
         * A wrapped version of {@link #runnable} to automatically remove itself from the list when
         * it's {@link WrappedRunnable#run()} method is called.
         */
        @NonNull
        public final WrappedRunnable wrapper;

        /**
         * Initializes the {@link #lock} and {@link #runnable} instances.
         *
         * @param runnable Runnable The value for {@link #runnable}.
         * @param lock     Lock The value for {@link #lock}
         */
        public CallbackNode(@NonNull final Lock lock, @NonNull final Runnable runnable) {
            // The head node is built with a null runnable. find() starts at head.next, so the head
            // never matches.
            this.runnable = runnable;
            this.lock = lock;

            WeakReference<Runnable> runnableRef = new WeakReference<>(runnable);
            WeakReference<CallbackNode> nodeRef = new WeakReference<>(this);

            wrapper = new WrappedRunnable(runnableRef, nodeRef);
        }

        /**
         * Inserts the passed {@code runnable} node into the list.
         *
         * @param newNode The node to append.
         */
        public void insertNode(@NonNull CallbackNode newNode) {
            // Inserts newNode directly after this node. All nodes share one lock, so concurrent
            // inserts and removals keep the links consistent.
            lock.lock();

            try {
                if (next != null) {
                    next.previous = newNode;
                }

                newNode.next = next;
                next = newNode;
                newNode.previous = this;
            } finally {
                lock.unlock();
            }
        }

        /**
         * Locks access and then removes itself from the list.
         * <p/>
         *
         * @return The runnable wrapper that first held itself and the runnable.
         */
        public WrappedRunnable remove() {
            // Calling this a second time is harmless: links are already null, so it only returns
            // the wrapper.
            lock.lock();

            try {
                if (previous != null) {
                    previous.next = next;
                }

                if (next != null) {
                    next.previous = previous;
                }

                next = previous = null;

                return wrapper;
            } finally {
                lock.unlock();
            }
        }

        /**
         * Finds and removes the node that holds the passed {@code reference}.
         *
         * @param reference The data's value.
         * @return The wrapped runnable or null if none found.
         */
        @Nullable
        public WrappedRunnable find(final Runnable reference) {
            // The lock is reentrant, so node.remove() can take it again while find still holds it.
            lock.lock();
            try {
                CallbackNode node = next;

                while (node != null) {
                    // Compares by identity, not equals(), matching the runnable object that was
                    // posted.
                    if (node.runnable == reference) {
                        return node.remove();
                    }

                    node = node.next;
                }
            } finally {
                lock.unlock();
            }

            return null;
        }
    }
}
