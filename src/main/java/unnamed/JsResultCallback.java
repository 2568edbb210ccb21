package unnamed;

/**
 * Receives the answer of a JS handler's call.
 */
public interface JsResultCallback {
    void onResult(Object result);
}
