package unnamed;

import java.util.Collection;

/**
 * Checks on collections.
 */
public class CollectionUtil {

    /**
     * True for a null collection as well as an empty one, so callers need no separate null check.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
