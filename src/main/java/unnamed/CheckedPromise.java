/*
 * A j50 that can only be made through create(). Its n and r overrides pass the throwable or value
 * through u30.i before delegating, and setSuccess is r with isLast set to true.
 */
package unnamed;

public class CheckedPromise<T> extends j50<T> {
    private CheckedPromise() {
    }

    public static <T> CheckedPromise<T> create() {
        return new CheckedPromise<T>();
    }

    @Override
    public boolean n(Throwable throwable) {
        return super.n(u30.i(throwable));
    }

    @Override
    public boolean p(float progress) {
        return super.p(progress);
    }

    @Override
    public boolean r(T value, boolean isLast) {
        return super.r(u30.i(value), isLast);
    }

    public boolean setSuccess(T value) {
        return super.r(u30.i(value), true);
    }
}
