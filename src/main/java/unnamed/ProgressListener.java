/*
 * Exceptional listener that also gets current and total progress counts for a future.
 */
package unnamed;

public interface ProgressListener<F extends ChainableFuture<?>> extends ExceptionalListener<F> {
    void onProgress(F chainableFuture, long current, long total) throws Exception;
}
