/*
 * Stack of items with indexed lookup, search by item, push and nullable pop.
 */
package unnamed;

import androidx.annotation.Nullable;

public interface ObjectStack<T> {
    @Nullable
    T get(int index);

    int indexOf(T item);

    void push(T item);

    @Nullable
    T pop();
}
