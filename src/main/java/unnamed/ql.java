/*
 * Library-scoped interface: c takes a pl, a depth, a list of pl and a current pl; g takes a value
 * and a nullable gp.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface ql {
    void c(pl path, int depth, List<pl> matches, pl current);

    <T> void g(T value, @Nullable gp<T> callback);
}
