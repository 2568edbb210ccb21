/*
 * Holds a set of Releasable objects registered on the main thread and releases them all in one
 * pass posted to the main looper. The first registration into an empty set posts releaseRunnable.
 * Later registrations made before it runs only join the set, and unregister removes an object so
 * the pass skips it. The pass and both public methods check that they run on the main thread, so
 * the set is not locked. getInstance lazily makes one shared instance, but the public constructor
 * also allows separate ones.
 */
package unnamed;

import com.facebook.common.internal.Preconditions;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Collects registered objects and releases them together in one pass on the main thread.
 */

public class ScaleTypeHolderPlaceholder {
    private static @Nullable ScaleTypeHolderPlaceholder instance = null;

    public interface Releasable {
        void release();
    }

    /**
     * Releases every object in the set, then clears it so that the next register into the empty
     * set posts a new pass.
     */
    private final Runnable releaseRunnable = new Runnable() {

        @Override
        public void run() {
            ScaleTypeHolderPlaceholder.assertOnMainThread();
            for (Releasable releasable : releasables) {
                releasable.release();
            }
            releasables.clear();
        }
    };

    private final Set<Releasable> releasables;
    private final Handler mainHandler;

    public ScaleTypeHolderPlaceholder() {
        releasables = new HashSet<>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private static void assertOnMainThread() {
        Preconditions.checkState(Looper.getMainLooper().getThread() == Thread.currentThread());
    }

    public static synchronized ScaleTypeHolderPlaceholder getInstance() {
        if (instance == null) {
            instance = new ScaleTypeHolderPlaceholder();
        }
        return instance;
    }

    public void unregister(Releasable binaryRef) {
        assertOnMainThread();
        releasables.remove(binaryRef);
    }

    public void register(Releasable binaryRef) {
        assertOnMainThread();
        // A duplicate add returns false and leaves the pending pass as it is.
        if (!releasables.add(binaryRef)) {
            return;
        }

        // Only the first pending object schedules the release pass.
        if (releasables.size() == 1) {
            mainHandler.post(releaseRunnable);
        }
    }
}
