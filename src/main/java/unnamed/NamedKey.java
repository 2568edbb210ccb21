package unnamed;

import java.util.concurrent.ConcurrentMap;

/**
 * 接口名具有唯一性的常量。
 *
 */
public final class NamedKey<T> extends BaseKey {

    /**
     * Entries are never removed here, so once a name is used, create() with that name always
     * fails.
     */
    private static final ConcurrentMap<String, NamedKey> REGISTRY = ClassLoaderUtils.newConcurrentMap();

    @Deprecated
    public NamedKey(String expectedType) {
        // This constructor does not register the key, so exists() stays false for its name.
        super(expectedType);
    }

    public static boolean exists(String id){
        Checks.checkNotNull(id, "name");
        return REGISTRY.containsKey(id);
    }

    /**
     * 根据 name 创建一个 {@link NamedKey} 常量，如果 name 已经存在则抛出异常。
     * @param name the unique name for this instance.
     */
    public static <T> NamedKey<T> create(String name) {
        Checks.checkNotNull(name, "name");
        NamedKey<T> key = new NamedKey<T>(name);
        // putIfAbsent makes check-and-insert atomic; when two threads create the same name,
        // exactly one succeeds.
        NamedKey<T> old = REGISTRY.putIfAbsent(name, key);
        if (old != null) {
            throw new IllegalArgumentException(String.format("'%s' is already in use", name));
        }
        return key;
    }

    /**
     * 根据 name 获取或者创建一个 {@link NamedKey} 常量
     * @param name the unique name for this instance.
     */
    public static <T> NamedKey<T> getOrCreate(String name) {
        Checks.checkNotNull(name, "name");
        ConcurrentMap<String, NamedKey> regs = REGISTRY;
        NamedKey<T> namedKey = regs.get(name);
        if(namedKey == null){
            namedKey = new NamedKey<T>(name);
            // If another thread registered the name after the get above, its key wins, so all
            // callers share one instance.
            NamedKey<T> n1 = regs.putIfAbsent(name, namedKey);
            if(n1 != null){
                namedKey = n1;
            }
        }
        return namedKey;
    }

}
