package unnamed;

/**
 * Result of a screenshot request.
 */
public interface PrintScreenCallback {
    void onSuccess();

    void onError(String errorInfo);
}
