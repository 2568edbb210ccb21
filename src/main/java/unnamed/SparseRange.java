/*
 * Describes an integer range with an optional sparse mapping, fixed indexes and a default, plus
 * mutable label and enabled fields. The shorter constructors delegate to the full one with start
 * index 0, end index Integer.MAX_VALUE and default NONE (-1).
 */
package unnamed;

import android.util.SparseIntArray;

import javax.annotation.Nullable;

public class SparseRange {
    public static final int NONE = -1;

    public final int minValue;
    public final int maxValue;
    public final SparseIntArray mapping;

    public final int startIndex;
    public final int endIndex;
    public final int defaultValue;

    public String label;
    public boolean enabled;

    /**
     * Single-value form: 5 gives minValue 5 and maxValue 5.
     */
    public SparseRange(final int value, @Nullable final SparseIntArray mapping) {
        this(value, value, mapping, 0, Integer.MAX_VALUE, NONE);
    }

    public SparseRange(final int minValue, final int maxValue, @Nullable final SparseIntArray mapping) {
        this(minValue, maxValue, mapping, 0, Integer.MAX_VALUE, NONE);
    }

    public SparseRange(final int minValue, final int maxValue, @Nullable final SparseIntArray mapping, final int startIndex, final int endIndex, final int defaultValue) {
        // Requires a non-negative minimum and max >= min, so (3, 2) fails the check; indexes and
        // default pass unchecked.
        Preconditions.checkCondition(minValue >= 0 && maxValue >= minValue);

        this.minValue = minValue;
        this.maxValue = maxValue;
        this.mapping = mapping;

        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.defaultValue = defaultValue;
    }
}
