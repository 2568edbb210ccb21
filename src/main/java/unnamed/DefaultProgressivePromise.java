/*
 * Adds progress reporting to a promise. Completion and listener methods delegate to the parent and
 * return this, so calls chain with the narrower type. waitFor and tryWaitFor validate a progress
 * pair and, while the promise is not done, pass it to notifyProgress. waitFor throws on bad input
 * or a finished promise, whereas tryWaitFor returns false instead.
 */
package unnamed;

public class DefaultProgressivePromise<V> extends DefaultPromise<V> implements ValueFuture2<V> {
    public DefaultProgressivePromise(FutureOwner executor) {
        super(executor);
    }

    public DefaultProgressivePromise() {
    }

    @Override
    public ValueFuture2<V> set(V success) {
        super.set(success);
        return this;
    }

    @Override
    public ValueFuture2<V> setException(Throwable cause) {
        super.setException(cause);
        return this;
    }

    @Override
    public ValueFuture2<V> waitFor(long progress, long total) {
        // A negative total means unknown and is normalised to -1, leaving only progress >= 0
        // required; e.g. waitFor(5, -3) notifies (5, -1), while waitFor(7, 5) throws.
        if (total < 0) {
            total = -1;
            if (progress < 0) {
                throw new IllegalArgumentException("progress: " + progress + " (expected: >= 0)");
            }
        } else if (progress < 0 || progress > total) {
            throw new IllegalArgumentException("progress: " + progress + " (expected: 0 <= progress <= total (" + total + "))");
        }
        // Checked after the arguments, so bad arguments on a done promise report
        // IllegalArgumentException rather than IllegalStateException.
        if (isDone()) {
            throw new IllegalStateException("complete already");
        }
        notifyProgress(progress, total);
        return this;
    }

    @Override
    public boolean tryWaitFor(long progress, long total) {
        if (total < 0) {
            total = -1;
            // Same rules as waitFor, but every rejection returns false with no notification; e.g.
            // tryWaitFor(3, 2) gives false.
            if (progress < 0 || isDone()) {
                return false;
            }
        } else if (progress < 0 || progress > total || isDone()) {
            return false;
        }
        notifyProgress(progress, total);
        return true;
    }

    @Override
    public ValueFuture2<V> addListeners(ExceptionalListener<? extends ChainableFuture<? super V>>... listeners) {
        super.addListeners(listeners);
        return this;
    }

    @Override
    public ValueFuture2<V> removeListeners(ExceptionalListener<? extends ChainableFuture<? super V>>... listeners) {
        super.removeListeners(listeners);
        return this;
    }

    @Override
    public ValueFuture2<V> sync() throws InterruptedException {
        super.sync();
        return this;
    }

    @Override
    public ValueFuture2<V> syncUninterruptibly() throws InterruptedException {
        super.syncUninterruptibly();
        return this;
    }

    @Override
    public ValueFuture2<V> awaitNoArgs() {
        super.awaitNoArgs();
        return this;
    }

    @Override
    public ValueFuture2<V> addListener(ExceptionalListener<? extends ChainableFuture<? super V>> listener) {
        super.addListener(listener);
        return this;
    }

    @Override
    public ValueFuture2<V> removeListener() {
        super.removeListener();
        return this;
    }

    @Override
    public ValueFuture2<V> removeListenerAll(ExceptionalListener<? extends ChainableFuture<? super V>> listener) {
        super.removeListenerAll(listener);
        return this;
    }
}
