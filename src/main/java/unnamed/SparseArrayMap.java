package unnamed;

/**
 * Map from int keys to ExtensionStore values, kept as two parallel arrays sorted by key and
 * searched by binary search. Deleting only marks a slot with DELETED. Marked slots are removed
 * later by compact(), which size(), valueAt(), hashCode() and a full put() run first.
 */
public final class SparseArrayMap implements Cloneable {

    /**
     * Marker for a deleted slot, compared by identity. It is never returned from get().
     */
    private static final ExtensionStore DELETED = new ExtensionStore();
    private boolean garbage = false;

    /**
     * Creates a new SparseArrayMap containing no mappings.
     */
    public SparseArrayMap() {
        this(10);
    }

    private ExtensionStore[] values;
    private int size;
    private int[] keys;

    /**
     * Creates a new SparseArrayMap containing no mappings that will not
     * require any additional memory allocation to store the specified
     * number of mappings.
     */
    public SparseArrayMap(int initialCapacity) {
        initialCapacity = idealArrayCapacity(initialCapacity);
        keys = new int[initialCapacity];
        values = new ExtensionStore[initialCapacity];
        size = 0;
    }

    /**
     * Returns a capacity of at least the given size, rounded up to a fixed allocation size.
     */
    private int idealArrayCapacity(int size) {
        // Treats each entry as 4 bytes and rounds the byte count up. For example, 10 entries is 40
        // bytes, which rounds to 52, giving 13 slots.
        return roundUpCapacity(size * 4) / 4;
    }

    // Rounds up to the next value of the form 2^n - 12, or returns the input if it is larger than all of them.
    private int roundUpCapacity(int bytes) {
        for (int i = 4; i < 32; i++) {
            if (bytes <= (1 << i) - 12) {
                return (1 << i) - 12;
            }
        }
        return bytes;
    }

    /**
     * Gets the Object mapped from the specified key, or <code>null</code>
     * if no such mapping has been made.
     */
    public ExtensionStore get(int key) {
        int i = binarySearchKey(key);
        if (i >= 0 && values[i] != DELETED) {
            return values[i];
        }
        return null;
    }

    /**
     * Removes the mapping from the specified key, if there was any.
     */
    public void delete(int key) {
        int i = binarySearchKey(key);
        if (i >= 0) {
            if (values[i] != DELETED) {
                values[i] = DELETED;
                garbage = true;
            }
        }
    }

    /**
     * Slides live entries down in their existing order and nulls the values left behind.
     * Afterwards size counts only live entries.
     */
    private void compact() {
        int n = size;
        final int[] keys = this.keys;
        final ExtensionStore[] values = this.values;
        int o = 0;
        for (int i = 0; i < n; i++) {
            final ExtensionStore val = values[i];
            if (val != DELETED) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    values[i] = null;
                }
                o++;
            }
        }
        garbage = false;
        size = o;
    }

    /**
     * Adds a mapping from the specified key to the specified value,
     * replacing the previous mapping from the specified key if there
     * was one.
     */
    public void put(final int key, final ExtensionStore value) {
        int i = binarySearchKey(key);

        if (i >= 0) {
            values[i] = value;
        } else {
            // ~i turns the negative search result back into the insertion point.
            i = ~i;
            final int n = size;
            // A deleted slot at the insertion point already sits between the right neighbours, so
            // reusing it keeps the keys sorted without shifting.
            if (i < n && values[i] == DELETED) {
                keys[i] = key;
                values[i] = value;
                return;
            }
            // Compaction happens only when the arrays are full, so deleted slots may first free
            // room and avoid growing.
            if (garbage && n >= keys.length) {
                compact();

                // Search again because indices may have changed.
                i = ~binarySearchKey(key);
            }
            if (size >= keys.length) {
                final int n2 = idealArrayCapacity(size + 1);
                final int[] nkeys = new int[n2];
                final ExtensionStore[] nvalues = new ExtensionStore[n2];

                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }
            // Shifts the tail one place right to open slot i.
            if (size - i != 0) {
                System.arraycopy(keys, i, keys, i + 1, size - i);
                System.arraycopy(values, i, values, i + 1, size - i);
            }
            keys[i] = key;
            values[i] = value;
            size++;
        }
    }

    /**
     * Returns the number of key-value mappings that this SparseArrayMap
     * currently stores.
     */
    public int size() {
        if (garbage) {
            compact();
        }
        return size;
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns
     * the value from the <code>index</code>th key-value mapping that this
     * SparseArrayMap stores.
     */
    public ExtensionStore valueAt(int index) {
        if (garbage) {
            compact();
        }
        return values[index];
    }

    /**
     * Returns the index of the key, or ~insertionPoint, which is negative, when the key is absent.
     * Keys of deleted slots are still found here, so callers must check for DELETED.
     */
    private int binarySearchKey(int key) {
        int lo = 0;
        int hi = size - 1;
        int mid;
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint correct even if lo + hi overflows.
            mid = (lo + hi) >>> 1;
            int midVal = keys[mid];
            if (midVal < key) {
                lo = mid + 1;
            } else if (midVal > key) {
                hi = mid - 1;
            } else {
                return mid;  // key found
            }
        }
        return ~lo;  // key not found
    }

    @Override
    public final SparseArrayMap clone() {
        SparseArrayMap clone = null;
        // size() compacts first, so only live entries are copied. Each non-null value is cloned
        // rather than shared.
        int size = size();
        clone = new SparseArrayMap(size);
        System.arraycopy(keys, 0, clone.keys, 0, size);
        for (int i = 0; i < size; i++) {
            if (values[i] != null) {
                clone.values[i] = values[i].clone();
            }
        }
        clone.size = size;
        return clone;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true; //quick check
        } else if (obj instanceof SparseArrayMap) {
            SparseArrayMap other = (SparseArrayMap) obj;
            if (size() != other.size()) {
                return false;
            }
            // Both maps were compacted by the size() calls, so position i holds the same live
            // entry in each.
            return keysEqual(keys, other.keys, size) && valuesEqual(values, other.values, size);
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (garbage) {
            compact();
        }

        int h = 17;
        for (int i = 0; i < size; i++) {
            h = h * 31 + keys[i];
            h = h * 31 + values[i].hashCode();
        }
        return h;
    }

    private boolean keysEqual(int[] a1, int[] a2, int size) {
        for (int i = 0; i < size; i++) {
            if (a1[i] != a2[i]) {
                return false;
            }
        }
        return true;
    }

    private boolean valuesEqual(ExtensionStore[] a1, ExtensionStore[] a2, int size) {
        for (int i = 0; i < size; i++) {
            if (!a1[i].equals(a2[i])) {
                return false;
            }
        }
        return true;
    }

    public boolean isEmpty() {
        return size() == 0;
    }

}
