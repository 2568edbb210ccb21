/*
 * Converts between WAV format tags with bit depths and int encoding values. It also holds the
 * RIFF, WAVE, fmt and data chunk ids, which h51.P computes once in the static initializer.
 */
package unnamed;

public final class WavUtil {
    private static final int g = 6;
    private static final int i = 65534;
    private static final int f = 3;
    private static final int h = 7;
    private static final int e = 1;
    public static final int d;
    public static final int c;
    public static final int a;
    public static final int b;

    private WavUtil() {
    }

    // Four-character chunk ids of the RIFF/WAVE container
    static {
        a = h51.P("RIFF");
        b = h51.P("WAVE");
        c = h51.P("fmt ");
        d = h51.P("data");
    }

    /**
     * Tags 1 and 65534 go through h51.U with the bit depth. Tag 3 gives 4 only at 32 bits, tag 6
     * gives 536870912 and tag 7 gives 268435456. Any other tag, or tag 3 at 16 bits, gives 0.
     */
    public static int a(int wavFormatTag, int bitsPerSample) {
        if (wavFormatTag != 1) {
            if (wavFormatTag == 3) {
                if (bitsPerSample == 32) {
                    return 4;
                }
                return 0;
            } else if (wavFormatTag != i) {
                if (wavFormatTag == 6) {
                    return 536870912;
                }
                if (wavFormatTag != 7) {
                    return 0;
                }
                return 268435456;
            }
        }
        return h51.U(bitsPerSample);
    }

    /**
     * Maps encodings back to tags. MIN_VALUE, 1073741824, 2 and 3 give 1, and 4 gives 3. Anything
     * else throws IllegalArgumentException. Example: a(6, 16) gives 536870912, which maps back to
     * 6.
     */
    public static int b(int encoding) {
        if (encoding != Integer.MIN_VALUE) {
            if (encoding != 268435456) {
                if (encoding != 536870912) {
                    if (encoding != 1073741824 && encoding != 2 && encoding != 3) {
                        if (encoding == 4) {
                            return 3;
                        }
                        throw new IllegalArgumentException();
                    }
                    return 1;
                }
                return 6;
            }
            return 7;
        }
        return 1;
    }
}
