/*
 * Generic ObservableSource that can only be built through create, which passes the result
 * listener, scheduler config and image request listener to the superclass and returns the object
 * as a ResultHandle. @ThreadSafe is a marker annotation and adds no locking by itself.
 */
package unnamed;

import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
public class ThreadSafeObservable<T> extends ObservableSource<T> {

    private ThreadSafeObservable(
            ResultListener<T> resultListener,
            SchedulerConfig schedulerConfig,
            ImageRequestListener imageRequestListener) {
        super(resultListener, schedulerConfig, imageRequestListener);
    }

    public static <T> ResultHandle<T> create(
            ResultListener<T> resultListener,
            SchedulerConfig schedulerConfig,
            ImageRequestListener imageRequestListener) {

        return new ThreadSafeObservable<>(resultListener, schedulerConfig, imageRequestListener);
    }
}
