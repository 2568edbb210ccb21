package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ResultCallback<T> {

    /**
     * Single-bit flags for onResult that combine with OR, e.g. FLAG_FIRST | FLAG_THIRD gives 5.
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

    void onResult(T result, @SourceOnly int flags);

    void onComplete();

    void onProgress(float progress);

    void onError(Throwable error);
}
