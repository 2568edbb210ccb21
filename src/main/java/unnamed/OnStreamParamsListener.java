package unnamed;

/**
 * Receives the stream's parameters (delay, loss, frame rates, bit rate) as a JSON text.
 */
public interface OnStreamParamsListener {
    void onStreamParams(String params);
}
