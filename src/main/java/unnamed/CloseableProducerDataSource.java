/*
 * Adapts a producer to a result handle whose results are reference-counted CloseableReferences.
 * Each incoming result is cloned before the base class stores it, and each getResult call returns
 * a further clone or null. disposeResult closes the stored reference, so the handle and every
 * caller hold separate references.
 */
package unnamed;

import javax.annotation.Nullable;
import javax.annotation.concurrent.ThreadSafe;

/**
 * Data source that wraps a producer of {@link CloseableReference}s.
 */
@ThreadSafe
public class CloseableProducerDataSource<T> extends ProducerSourceAdapter<CloseableReference<T>> {
    private CloseableProducerDataSource(ResultListener<CloseableReference<T>> producer, SchedulerConfig schedulerConfig, ImageRequestListener executionOptions) {
        super(producer, schedulerConfig, executionOptions);
    }

    /**
     * The constructor is private, so instances come only from here. The trace section wraps just
     * the construction and is opened and closed only while tracing is on.
     */
    public static <T> ResultHandle<CloseableReference<T>> create(ResultListener<CloseableReference<T>> producer, SchedulerConfig schedulerConfig, ImageRequestListener executionOptions) {
        if (TraceSections.isTracing()) {
            TraceSections.beginSection("CloseableProducerToDataSourceAdapter#create");
        }

        CloseableProducerDataSource result = new CloseableProducerDataSource(producer, schedulerConfig, executionOptions);
        if (TraceSections.isTracing()) {
            TraceSections.endSection();
        }

        return result;
    }

    @Override
    public void disposeResult(CloseableReference<T> result) {
        CloseableReference.closeSafely(result);
    }

    @Override
    @Nullable
    public CloseableReference<T> getResult() {
        return CloseableReference.cloneOrNull((CloseableReference) super.getResult());
    }

    @Override
    public void onNewResult(CloseableReference<T> result, int status) {
        super.onNewResult(CloseableReference.cloneOrNull(result), status);
    }
}
