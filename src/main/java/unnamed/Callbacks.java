/*
 * Holds Callback2, a callback with a typed success and untyped failure.
 */
package unnamed;

public interface Callbacks {

    interface Callback2<T extends Object> {
        void onSuccess(T t);
        void onFailure(Object value);
    }
}
