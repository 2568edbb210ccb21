/*
 * Runs a release action at most once and, on close, unregisters itself from its TokenSource and
 * drops both references. All state changes happen under one lock.
 */
package unnamed;

import java.io.Closeable;

public class OneShotReleaser implements Closeable {

    private final Object lock = new Object();
    private boolean closed;
    private TokenSource owner;
    private Runnable onRelease;

    public OneShotReleaser(TokenSource releaseFlag, Runnable onRelease) {
        this.owner = releaseFlag;
        this.onRelease = onRelease;
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("Object already closed");
        }
    }

    /**
     * Throws if already closed; otherwise runs the action and then closes, so a second call
     * throws.
     */
    public void runAndClose() {
        synchronized (lock) {
            checkNotClosed();
            onRelease.run();
            close();
        }
    }

    @Override
    public void close() {
        synchronized (lock) {
            // Repeat close calls return here, so unregister happens only once.
            if (closed) {
                return;
            }
            closed = true;
            owner.unregister(this);
            owner = null;
            onRelease = null;
        }
    }
}
