/*
 * A channel promise that records no outcome and keeps no listeners. Success calls change nothing.
 * Failure calls can only pass the cause to the channel pipeline's exception handlers. Every state
 * query answers as if the operation were unfinished, and waiting or removing listeners throws
 * IllegalStateException through fail.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * {@link ChannelPromise} which will Notify the {@link ChannelPipeline} for the specified {@link Channel} when some
 * operation fails or return {@code false}.
 */
public final class VoidChannelPromise extends AbstractFuture<Void> implements ChannelPromise {

    private final Channel channel;
    /**
     * When false, failures are dropped silently; when true, setFailure and tryFailure forward the
     * cause to the pipeline of a registered channel.
     */
    private final boolean fireExceptionOnFailure;

    /**
     * Creates a new instance.
     *
     * @param channel the {@link Channel} associated with this future
     */
    public VoidChannelPromise(Channel channel, boolean fireExceptionOnFailure) {
        // A null channel is rejected up front because channel() returns it and fireException
        // dereferences it later.
        if (channel == null) {
            throw new NullPointerException("channel");
        }
        this.channel = channel;
        this.fireExceptionOnFailure = fireExceptionOnFailure;
    }

    @Override
    public Channel channel() {
        return channel;
    }

    @Override
    public VoidChannelPromise setSuccess(Void result) {
        // Nothing is stored, so a success call leaves every state query unchanged.
        return this;
    }

    @Override
    public boolean trySuccess(Void result) {
        // Always false, because this promise never takes on a result.
        return false;
    }

    @Override
    public VoidChannelPromise setFailure(Throwable cause) {
        // setFailure and tryFailure share fireException; the only difference is that setFailure
        // returns this and tryFailure returns false.
        fireException(cause);
        return this;
    }

    private void fireException(Throwable cause) {
        // Only fire the exception when enabled and the channel is registered
        if (fireExceptionOnFailure && channel.isRegistered()) {
            channel.pipeline().fireExceptionCaught(cause);
        }
    }

    @Override
    public boolean tryFailure(Throwable cause) {
        fireException(cause);
        return false;
    }

    @Override
    public VoidChannelPromise addListener(ExceptionalListener<? extends Future<? super Void>> listener) {
        // Listeners are dropped without ever being called, because nothing completes this promise.
        return this;
    }

    @Override
    public VoidChannelPromise addListeners(ExceptionalListener<? extends Future<? super Void>>... listeners) {
        return this;
    }

    @Override
    public VoidChannelPromise removeListener(
            ExceptionalListener<? extends Future<? super Void>> listener) {
        // fail always throws, so the return after it is never reached.
        fail();
        return this;
    }

    @Override
    public VoidChannelPromise removeListeners(ExceptionalListener<? extends Future<? super Void>>... listeners) {
        fail();
        return this;
    }

    @Override
    public VoidChannelPromise sync() throws InterruptedException {
        // sync and each await variant throw before blocking, since isDone stays false and nothing
        // here would end a wait.
        fail();
        return this;
    }

    @Override
    public VoidChannelPromise syncUninterruptibly() {
        fail();
        return this;
    }

    @Override
    public VoidChannelPromise awaitNoArgs() {
        fail();
        return this;
    }

    @Override
    public VoidChannelPromise awaitUninterruptibly() {
        fail();
        return this;
    }

    @Override
    public boolean awaitMillis(long timeoutMillis) {
        fail();
        return false;
    }

    @Override
    public boolean awaitUninterruptibly(long timeout, TimeUnit unit) {
        fail();
        return false;
    }

    @Override
    public boolean awaitUninterruptiblyMillis(long timeoutMillis) {
        fail();
        return false;
    }

    @Override
    public boolean await(long timeout, TimeUnit unit) {
        fail();
        return false;
    }

    @Override
    public boolean isSuccess() {
        return false;
    }

    @Override
    public boolean isDone() {
        // Stays false even after setSuccess or setFailure.
        return false;
    }

    @Override
    public boolean isFailure() {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public Throwable cause() {
        return null;
    }

    @Override
    public boolean isCancellable() {
        return false;
    }

    @Override
    public Void getNow() {
        return null;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public VoidChannelPromise unvoid() {
        // Hands back this same void promise, so callers still get no result or listener callbacks.
        return this;
    }

    @Override
    public boolean isVoid() {
        // The one state query answering true, marking this promise as carrying no outcome.
        return true;
    }

    /**
     * Always throws; callers still end with a return statement because Java requires one after a
     * call that is declared void.
     */
    private static void fail() {
        throw new IllegalStateException("void future");
    }
}
