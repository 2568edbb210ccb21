package unnamed;

import com.facebook.common.references.SharedReference;
import com.facebook.infer.annotation.PropagatesNullable;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

/**
 * Reference-counted handle to a value held by a SharedReference.
 *
 * <p>Calling clone produces a new CloseableReference pointing to the same SharedReference and
 * adds a reference to it. Closing a CloseableReference releases its reference exactly once, no
 * matter how often close is called on it.
 */
public final class CloseableReference<T> implements Cloneable, Closeable {
    /** The shared reference to wrap around. */
    private final SharedReference<T> sharedReference;

    /** Whether this reference instance has already been closed. */
    @GuardedBy("this")
    private boolean isClosed = false;

    /**
     * Class used as the log tag in finalize.
     */
    private static Class<CloseableReference> TAG = CloseableReference.class;

    /**
     * One stateless releaser serves every Closeable type. The unchecked cast in ofCloseable relies
     * on release accepting any Closeable.
     */
    private static final ResourceReleaser<Closeable> RELEASER =
            new ResourceReleaser<Closeable>() {
                @Override
                public void release(Closeable value) {
                    try {
                        Closeables.close(value, true);
                    } catch (IOException e) {
                        // Release failures are ignored.
                    }
                }
            };

    /**
     * Unlike the other constructor, this does not call addReference; this instance is the first
     * holder of a new SharedReference.
     */
    private CloseableReference(T t, ResourceReleaser<T> resourceReleaser) {
        this.sharedReference = new SharedReference<T>(t, resourceReleaser);
    }

    /**
     * Adds one reference for this new holder, which its own close must later balance.
     */
    private CloseableReference(SharedReference<T> sharedReference) {
        this.sharedReference = Preconditions.checkNotNull(sharedReference);
        sharedReference.addReference();
    }

    /**
     * Returns a reference for a given Closeable object, or null if t is null.
     *
     * @param t the value to wrap
     * @return a new reference to the object with the Closeable as its releaser or null if t is
     *     null
     */
    public static <T extends Closeable> CloseableReference<T> ofCloseable(
            @PropagatesNullable T t) {
        return t == null ? null : new CloseableReference<>(t, (ResourceReleaser<T>) RELEASER);
    }

    /**
     * Returns a reference for a given object and releaser, or null if the t is null.
     *
     * @param t the value to wrap
     * @param releaser the ResourceReleaser
     * @return a new reference with the given ResourceReleaser or null if t is null
     */
    public static <T> CloseableReference<T> of(@PropagatesNullable T t, ResourceReleaser<T> releaser) {
        return t == null ? null : new CloseableReference<T>(t, releaser);
    }

    /** Increases the reference count for this reference. */
    public synchronized CloseableReference<T> clone() {
        // Cloning a closed reference fails the state check instead of adding a reference through a
        // released holder.
        Preconditions.checkState(isValid());
        return new CloseableReference<T>(sharedReference);
    }

    /**
     * Like clone() but doesn't throw an exception if the reference is already closed.
     *
     * @return a cloned CloseableReference or null if the reference is null or already closed
     */
    @Nullable
    public static <T> CloseableReference<T> cloneOrNull(@Nullable CloseableReference<T> ref) {
        return ref != null ? ref.cloneIfValid() : null;
    }

    /** Like clone() but doesn't throw an exception if the reference is already closed. */
    @Nullable
    public synchronized CloseableReference<T> cloneIfValid() {
        // Both methods synchronize on this instance and the lock is reentrant, so no close can run
        // between the validity check and the clone.
        return isValid() ? clone() : null;
    }

    /**
     * Like cloneOrNull() but works with a collection of CloseableReferences.
     *
     * @param collection a Collection of CloseableReferences
     * @return a List with the cloned CloseableReferences or null if collection is null
     */
    public static <T> List<CloseableReference<T>> cloneAll(
            @PropagatesNullable Collection<CloseableReference<T>> collection) {
        if (collection == null) {
            return null;
        }

        // Positions are kept: null or closed entries become null, so the output size always equals
        // the input size. Each non-null entry must be closed by the caller.
        List<CloseableReference<T>> list = new ArrayList<>(collection.size());
        for (CloseableReference<T> ref : collection) {
            list.add(cloneOrNull(ref));
        }
        return list;
    }

    /** Checks if this reference is valid. In other words, has not been closed. */
    public synchronized boolean isValid() {
        return !this.isClosed;
    }

    /**
     * Closes the reference if it is not null.
     *
     * <p>MUST PASS IN THE SAME REFERENCE EVERY TIME OR ELSE WE MAY INTRODUCE MEMORY LEAKS.
     */
    public static void closeQuietly(@Nullable CloseableReference<?> ref) {
        if (ref != null) {
            ref.close();
        }
    }

    /**
     * Closes all the references if the iterable is not null.
     *
     * <p>MUST PASS IN THE SAME REFERENCE EVERY TIME OR ELSE WE MAY INTRODUCE MEMORY LEAKS.
     */
    public static void closeAll(@Nullable Iterable<? extends CloseableReference<?>> refs) {
        if (refs == null) {
            return;
        }
        for (CloseableReference<?> ref : refs) {
            closeQuietly(ref);
        }
    }

    /** Convenience method for a null check followed by ref.isValid(). */
    public static boolean isValidRef(@Nullable CloseableReference<?> ref) {
        return ref != null && ref.isValid();
    }

    /**
     * Gets the underlying object that this reference points to. Fails if the reference has
     * already been closed.
     *
     * @return the underlying object
     */
    public synchronized T get() {
        Preconditions.checkState(!isClosed);
        return this.sharedReference.get();
    }

    /**
     * Gets the underlying SharedReference.
     *
     * @return SharedReference instance
     */
    @ReturnsSnapshot
    public synchronized SharedReference<T> getSharedReference() {
        return this.sharedReference;
    }

    /**
     * Returns the identity hash code of the underlying value. The method is safe to use after the
     * reference has been closed.
     *
     * @return the identity hash code of underlying value, 0 if the reference is closed
     */
    public int getValueIdentityHash() {
        // Returns 0 for a closed reference, so a 0 result can also mean closed.
        if (!isValid()) {
            return 0;
        }
        return System.identityHashCode(this.sharedReference.get());
    }

    /**
     * Cleaner way to close the reference that handles multiple release of the same reference
     *
     * <p>MUST PASS IN THE SAME REFERENCE EVERY TIME OR ELSE WE MAY INTRODUCE MEMORY LEAKS.
     *
     * @see Closeable
     */
    @Override
    public void close() {
        // Only the first caller to set the flag under the lock gets past this point, so
        // deleteReference runs exactly once per instance. For example, one of() plus two clone()
        // calls add three references, and closing each of the three instances once, or any number
        // of times, deletes exactly three.
        synchronized (this) {
            if (this.isClosed) {
                return;
            }
            this.isClosed = true;
        }
        this.sharedReference.deleteReference();
    }

    /** Finalize for bookkeeping. */
    @Override
    public void finalize() throws Throwable {
        try {
            // See if we were closed properly. If not, we want to leave a trace in the log.
            boolean shouldLog;
            synchronized (this) {
                // The flag is read under the lock. The close() below still releases the leaked
                // reference, so the value is freed even when this was never closed.
                shouldLog = !isClosed;
            }
            if (shouldLog) {
                Object value = sharedReference.get();
                LogUtil2.warn(TAG,
                        "Finalized without closing: %x %x (type = %s)",
                        System.identityHashCode(this),
                        System.identityHashCode(sharedReference),
                        value.getClass().getName());
                close();
            }
        } finally {
            // Runs in finally, so the superclass finalizer is called even if logging throws.
            super.finalize();
        }
    }
}
