/*
 * Generic callback whose methods all have empty defaults, so implementers override only the
 * notifications they need: results, progress, completion, errors, success and failure.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ResultCallback<T> {

    /**
     * The flag values are distinct powers of two, so several can be combined with bitwise OR in
     * the flags argument; for example, FLAG_FIRST | FLAG_THIRD gives 5.
     */
    int FLAG_NONE = 0;
    int FLAG_FIRST = 1;
    int FLAG_SECOND = 2;
    int FLAG_THIRD = 4;
    int FLAG_FOURTH = 8;
    int FLAG_FIFTH = 16;

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceOnly {
    }

    default void onResult(T result, @SourceOnly int flags) {
    }

    default void onComplete() {
    }

    default void onProgress(float progress) {
    }

    default void onError(Throwable error) {
    }

    /** Answer of a request: its result code and data. */
    default void onResult(int result, Object data) {
    }

    default void onSuccess(int requestCode, Object data) {
    }

    default void onFailure(int code, Object data) {
    }
}
