/*
 * A growable list of primitive ints, backed by an array that grows by a fixed step. add appends
 * one value. fill writes a range and can lengthen the list. toArray copies out the first size
 * values.
 */
package unnamed;

import java.util.Arrays;

public class IntList {
    private int[] data;
    private int growth;
    private int size;

    /**
     * growth is both the starting capacity and the step added on each resize. It must be positive,
     * because a step of 0 leaves no room once add reaches a full array.
     */
    public IntList(int growth) {
        this.growth = growth;
        this.data = new int[growth];
    }

    public static IntList create() {
        return new IntList(128);
    }

    public int getSize() {
        return this.size;
    }

    public void add(int num) {
        if (this.size >= this.data.length) {
            // Example: with growth 128, a full 128-slot array grows to 256 slots.
            int[] newData = new int[this.data.length + this.growth];
            System.arraycopy(this.data, 0, newData, 0, this.data.length);
            this.data = newData;
        }
        int[] array = this.data;
        int index = this.size;
        this.size = index + 1;
        array[index] = num;
    }

    /**
     * set and get check only the array bounds, not size, so an index between size and capacity is
     * accepted.
     */
    public void set(int index, int value) {
        this.data[index] = value;
    }

    public void fill(int fromIndex, int toIndex, int value) {
        if (toIndex > this.data.length) {
            // The new array holds toIndex plus growth slots. Example: growth 128 with 128 slots,
            // fill(100, 200, 7) grows to 328 slots and raises size to 200.
            int[] newData = new int[this.growth + toIndex];
            System.arraycopy(this.data, 0, newData, 0, this.data.length);
            this.data = newData;
        }
        Arrays.fill(this.data, fromIndex, toIndex, value);
        this.size = Math.max(this.size, toIndex);
    }

    public int get(int index) {
        return this.data[index];
    }

    public int[] toArray() {
        int[] destArr = new int[this.size];
        System.arraycopy(this.data, 0, destArr, 0, this.size);
        return destArr;
    }
}
