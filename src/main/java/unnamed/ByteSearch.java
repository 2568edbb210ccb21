/*
 * Holds byte-array helpers: a pattern search whose scan is steered by a failure table from
 * buildFailureTable, and a join of two array prefixes into a new array.
 */
package unnamed;

public class ByteSearch {

    // Knuth-Morris-Pratt search; returns the first index of t in data or -1
    public static int indexOf(byte[] data, byte[] t) {
        int[] table = buildFailureTable(t);

        int i = 0;
        int j = 0;

        while (i < data.length && j < t.length) {
            // j == -1 means even the pattern's first byte mismatched; falling through then
            // advances both, restarting at t[0] with the next data byte.
            if (j != -1 && data[i] != t[j]) {
                j = table[j];
                continue;
            }
            i++;
            j++;
        }

        // An empty pattern stops the loop at once with j == 0 == t.length, so it is found at index
        // 0.
        if (j == t.length) {
            return i - j;
        }
        return -1;
    }

    public static byte[] concat(byte[] first, byte[] second, int firstLength, int secondLength) {
        // A length larger than its source array makes arraycopy throw.
        byte[] result = new byte[firstLength + secondLength];
        System.arraycopy(first, 0, result, 0, firstLength);
        System.arraycopy(second, 0, result, firstLength, secondLength);
        return result;
    }

    public static int[] buildFailureTable(byte[] t) {
        int[] table = new int[t.length];

        if (t.length > 0) {
            table[0] = -1;
        }
        if (t.length > 1) {
            table[1] = 0;
        }

        // table[pos] is the length of the longest proper border of t[0..pos-1]; for pattern ABAB
        // the table is [-1, 0, 0, 1], since AB at index 2 has no border and ABA has border A.
        for (int pos = 2; pos < t.length; pos++) {
            int prev = pos - 1;
            int cnd = table[prev];
            while (cnd != -1) {
                if (t[prev] == t[cnd]) {
                    cnd++;
                    table[pos] = cnd;
                    break;
                }
                cnd = table[cnd];
                table[pos] = 0;
            }
        }

        return table;
    }
}
