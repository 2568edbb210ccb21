/*
 * Adapts a ResultListener<T> into a ResultListener<Void>: onResult forwards to the delegate a
 * consumer that discards every value and passes only the final status on, as null, to the caller's
 * callback.
 */
package unnamed;

public class DelegatingProducer<T> implements ResultListener<Void> {

    private final ResultListener<T> delegate;

    public DelegatingProducer(ResultListener<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResult(ResultCallback<Void> callback, ProducerContext context) {
        this.delegate.onResult(new DelegatingConsumer<T, Void>(callback) {
            @Override
            public void doNewResult(T result, int status) {
                // Intermediate results are dropped; only a last status reaches the wrapped
                // consumer.
                if (BaseConsumer.isLast(status)) {
                    getConsumer().onNewResult(null, status);
                }
            }
        }, context);
    }
}
