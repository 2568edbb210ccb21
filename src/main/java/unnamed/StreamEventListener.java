/*
 * Callback interface for stream lifecycle events: attach and detach with a memory cache supplier,
 * start, pause, resume, stop, reset and close, plus per-stream end, success, cancel and error.
 */
package unnamed;

public interface StreamEventListener {
    void onAttach(MemoryCacheSupplier<?, ?> supplier);

    void onStart();

    void onStop();


    void onEnd(UrlFilter stream);

    void onDetach(MemoryCacheSupplier<?, ?> supplier);

    void onPause();

    void onCancel(UrlFilter stream);

    void onSuccess(UrlFilter stream);

    void onComplete();


    void onResume();

    void onError(UrlFilter stream);


    void onReset();

    void onClose();

}
