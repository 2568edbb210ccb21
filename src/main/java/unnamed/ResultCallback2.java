/*
 * Declares a callback with two outcomes: failure with an int code and a message, or success
 * carrying a typed result.
 */
package unnamed;

public interface ResultCallback2<T> extends Callback3 {
    void onFailure(int i, String str);

    void onSuccess(T t);
}
