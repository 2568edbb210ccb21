package unnamed;

import java.util.EventListener;
import java.util.concurrent.Future;

/**
 * Listens for the completion of a future ({@link Promise}); it may throw, and the thrower's
 * caller logs what it throws.
 */
public interface ExceptionalListener<F extends Future<?>> extends EventListener {
    void operationComplete(F future) throws Exception;
}
