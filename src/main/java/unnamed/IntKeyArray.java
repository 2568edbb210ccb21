/*
 * Maps non-negative int keys to int values in a directly indexed array and uses Integer.MIN_VALUE
 * to mark an empty slot, which is why that value cannot be stored.
 */
package unnamed;

import java.util.Arrays;

public class IntKeyArray {
    private int[] values;
    /**
     * Counts occupied slots; overwriting a key that already holds a value leaves it unchanged.
     */
    private int size;

    public IntKeyArray() {
        values = newArray(128);
        Arrays.fill(values, Integer.MIN_VALUE);
    }

    private int[] newArray(int size) {
        return new int[size];
    }

    public void put(int key, int value) {
        if (value == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("This implementation can not store -2147483648");
        }

        // Grows to key + 128 slots. For example, with 128 slots, put(200, 5) yields 328 slots,
        // with the old values copied and slots 128 to 327 marked empty. A negative key skips this
        // step and fails on the array index.
        if (values.length <= key) {
            int previousSize = values.length;
            final int[] updatedValues = newArray(key + 128);

            System.arraycopy(values, 0, updatedValues, 0, values.length);
            Arrays.fill(updatedValues, previousSize, updatedValues.length, Integer.MIN_VALUE);

            values = updatedValues;
        }

        if (values[key] == Integer.MIN_VALUE) {
            size++;
        }

        values[key] = value;
    }
}
