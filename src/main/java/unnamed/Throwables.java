/*
 * Static helpers for rethrowing a Throwable with its precise type and for walking its cause chain.
 * throwIfInstanceOf is the building block. throwIfUnchecked and both propagateIfPossible overloads
 * build on it, testing declared types first, then Error and RuntimeException. When nothing
 * matches, they return normally and leave checked cases to the caller.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

public final class Throwables {
    /**
     * A private constructor means the class can't be instantiated.
     */
    private Throwables() {
    }

    public static <X extends Throwable> void throwIfInstanceOf(@Nullable Throwable throwable, Class<X> declaredType)
            throws X {
        // A null throwable or a type mismatch returns without throwing.
        if ((throwable != null) && (declaredType.isInstance(throwable))) {
            throw declaredType.cast(throwable);
        }
    }

    public static void throwIfUnchecked(@Nullable Throwable throwable) {
        throwIfInstanceOf(throwable, Error.class);
        throwIfInstanceOf(throwable, RuntimeException.class);
    }

    public static <X extends Throwable> void propagateIfPossible(@Nullable Throwable throwable, Class<X> declaredType)
            throws X {
        throwIfInstanceOf(throwable, declaredType);
        throwIfUnchecked(throwable);
    }

    public static <X1 extends Throwable, X2 extends Throwable> void propagateIfPossible(@Nullable Throwable throwable,
            Class<X1> declaredType1, Class<X2> declaredType2)
            throws X1, X2 {
        u30.i(declaredType2);
        throwIfInstanceOf(throwable, declaredType1);
        propagateIfPossible(throwable, declaredType2);
    }

    /**
     * Never returns normally: unchecked throwables are rethrown as they are, and checked ones are
     * wrapped in RuntimeException. The return type lets callers write "throw propagate(e)".
     */
    public static RuntimeException propagate(Throwable throwable) {
        throwIfUnchecked(u30.i(throwable));
        throw new RuntimeException(throwable);
    }

    public static List<Throwable> getCausalChain(Throwable throwable) {
        u30.i(throwable);
        // Ordered from the given throwable to the root, so A caused by B gives [A, B].
        List<Throwable> causes = new ArrayList<>(4);
        while (throwable != null) {
            causes.add(throwable);
            throwable = throwable.getCause();
        }
        return Collections.unmodifiableList(causes);
    }

    public static Throwable getRootCause(Throwable throwable) {
        // Follows getCause until it is null, so a throwable with no cause is its own root.
        for (Throwable cause; (cause = throwable.getCause()) != null; throwable = cause) {
        }
        return throwable;
    }

    public static String getStackTraceAsString(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        // Captures the full printed trace, including "Caused by" sections, as one String.
        throwable.printStackTrace(new PrintWriter(stringWriter));
        return stringWriter.toString();
    }
}
