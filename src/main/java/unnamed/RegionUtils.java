/*
 * Index helpers for copying count elements between two sized regions.
 */
package unnamed;

import com.facebook.common.internal.Preconditions;

public class RegionUtils {

    /**
     * Length left before maxOffset, capped at length: offset 8, length 5, max 10 gives 2; an
     * offset past max gives 0.
     */
    public static int clampLength(int offset, int length, int maxOffset) {
        return Math.min(Math.max(0, maxOffset - offset), length);
    }

    /**
     * Throws IllegalArgumentException unless both offset ranges of count elements fit their sizes.
     */
    public static void checkRegionBounds(
            int offset, int otherSize,
            int otherOffset, int count,
            int size)
    {
        Preconditions.checkArgument(count >= 0);
        Preconditions.checkArgument(offset >= 0);
        Preconditions.checkArgument(otherOffset >= 0);
        Preconditions.checkArgument(offset + count <= size);
        Preconditions.checkArgument(otherOffset + count <= otherSize);
    }
}
