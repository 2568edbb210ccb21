/*
 * Builds a default pool configuration scaled by the processor count, read once when the class
 * loads. The per-size map gives every power-of-two size from MIN_CACHE_BYTES to MAX_CACHE_BYTES
 * the same CPU_COUNT value.
 */
package unnamed;

import android.util.SparseIntArray;

public class CacheSizeUtils
{
    private static final int MIN_CACHE_BYTES = 131072;
    public static final int MAX_CACHE_BYTES = 4194304;
    public static final int CPU_COUNT;
    
    public static SparseIntArray buildPowerOfTwoMap(final int minKey, final int maxKey, final int value) {
        final SparseIntArray sparseArray = new SparseIntArray();
        // Keys start at minKey and double while they stay at or below maxKey. (131072, 4194304)
        // yields six keys: 131072, 262144, 524288, 1048576, 2097152 and 4194304. minKey must be
        // positive, since 0 doubles to 0 and the loop never ends.
        for (int i = minKey; i <= maxKey; i *= 2) {
            sparseArray.put(i, value);
        }
        return sparseArray;
    }
    
    public static SparseRange createDefaultConfig() {
        // The second argument scales the 4194304 limit by the core count, so 8 cores give
        // 33554432.
        final SparseRange defaultConfig = new SparseRange(4194304, 4194304 * CacheSizeUtils.CPU_COUNT, buildPowerOfTwoMap(131072, 4194304, CacheSizeUtils.CPU_COUNT), 131072, 4194304, CacheSizeUtils.CPU_COUNT);
        return defaultConfig;
    }
    
    private CacheSizeUtils() {
    }
    
    static {
        CPU_COUNT = Runtime.getRuntime().availableProcessors();
    }
}
