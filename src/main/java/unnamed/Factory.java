/*
 * Holds one ResultStore shared by all callers; both getters return it typed as Object.
 */
package unnamed;

/**
 * 测速共用的结果存储
 */
public class Factory {
    private static final ResultStore STORE = new ResultStore();

    public static Object get() {
        return STORE;
    }

    public static Object getResultStore() {
        return STORE;
    }
}
