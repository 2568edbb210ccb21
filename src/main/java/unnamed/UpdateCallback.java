package unnamed;

/**
 * Result of an update step (a version check, a file to write): onSuccess with a code and the
 * result, by default passed on to onResult; or onFailure with a code and a message.
 */
public interface UpdateCallback<T> {

    default void onSuccess(int code, T result) {
        onResult(result);
    }

    /** The result; null when there is none (for a version check: no newer version). */
    default void onResult(T result) {
    }

    default void onFailure(int code, String msg) {
    }
}
