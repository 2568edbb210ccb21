/*
 * A thread-safe future over j50 whose stored value type is r40 of T, obtained only through create.
 * Each override delegates to the superclass, with incoming and outgoing values passed through
 * r40's static helpers.
 */
package unnamed;

import javax.annotation.Nullable;
import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
public final class SettableResultFuture<T> extends j50<r40<T>> {
    /**
     * Private, so create is the only way to make an instance.
     */
    private SettableResultFuture() {
    }

    /**
     * Creates instance of {@code SettableResultFuture}.
     */
    public static <V> SettableResultFuture<V> create() {
        return new SettableResultFuture<V>();
    }

    /**
     * 进度 更新值
     */
    @Override
    public boolean p(float progress) {
        return super.p(progress);
    }

    @Override
    public void j(@Nullable r40<T> valueToRelease) {
        r40.h(valueToRelease);
    }

    @Override
    @Nullable
    public r40<T> g() {
        return r40.e(super.g());
    }

    /**
     * Clones then set toSet to the super class.
     */
    public boolean setValue(@Nullable r40<T> toSet) {
        return super.r(r40.e(toSet), true);
    }

    public boolean setException(Throwable throwable) {
        return super.n(throwable);
    }
}
