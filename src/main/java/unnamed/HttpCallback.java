package unnamed;

/**
 * Answer of a request. As a parser of a {"code","ext"} answer it keeps the contract of
 * {@link HttpCallback3}. The plain clients ({@link RetryHttpClient} and the like) hand it the raw
 * body instead: {@link #onSuccess(String, long)} with the time taken (by default passed on to
 * {@link #onSuccess(String)}), or {@link #onError(int, String)} with the HTTP status (0 when no
 * answer came) and message, by default passed on to {@link #onFailure(int, String)}. They trace
 * the call with {@link #getEventListener()}, none (the client's default) unless overridden.
 */
public abstract class HttpCallback<T> extends HttpCallback3<T> {

    public CallEventListener getEventListener() {
        return null;
    }

    public void onSuccess(String response, long time) {
        onSuccess(response);
    }

    public void onSuccess(String response) {
    }

    public void onFailure(String error) {
    }
}
