package unnamed;

/**
 * Lenient conversions that never throw: null, malformed and out-of-range input all give 0, which
 * cannot be told apart from a real 0.
 */
public class NumberParser {

    // ==================== Float ====================

    /**
     * Returns float value by Object.toString(). Returns 0 when invalid.
     *
     */
    public static float toFloat(Object object) {
        if (object != null) {
            // Only an exact Float is unboxed; other numbers go through toString, e.g. Double 1.5
            // becomes "1.5", then 1.5f.
            if (object instanceof Float) {
                return ((Float) object).floatValue();
            }
            return parseFloat(object.toString());
        }
        return 0;
    }

    /**
     * Returns float by parsing the string. Returns 0 when invalid.
     *
     */
    public static float parseFloat(String s) {
        float rt = 0;
        try {
            // A null string throws inside parseFloat and is caught, so it yields 0.
            rt = Float.parseFloat(s);
        } catch (Exception e) {
        }
        return rt;
    }

    // ==================== Integer ====================

    /**
     * Returns integer value by Object.toString(). Returns 0 when invalid.
     *
     */
    public static int toInt(Object object) {
        if (object != null) {
            // A Long goes through toString, so 5L gives 5 but a value outside int range gives 0.
            if (object instanceof Integer) {
                return ((Integer) object).intValue();
            }
            return parseInt(object.toString());
        }
        return 0;
    }

    /**
     * Returns integer by parsing the string. Returns 0 when invalid.
     *
     */
    public static int parseInt(String s) {
        int rt = 0;
        try {
            // parseInt does not trim, so " 5" yields 0.
            rt = Integer.parseInt(s);
        } catch (Exception e) {
        }
        return rt;
    }

    // ==================== Long ====================

    /**
     * Returns long value by Object.toString(). Returns 0 when invalid.
     *
     */
    public static long toLong(Object object) {
        if (object != null) {
            if (object instanceof Long) {
                return ((Long) object).longValue();
            }
            return parseLong(object.toString());
        }
        return 0;
    }

    /**
     * Returns long by parsing the string. Returns 0 when invalid.
     *
     */
    public static long parseLong(String s) {
        long rt = 0;
        try {
            rt = Long.parseLong(s);
        } catch (Exception e) {
        }
        return rt;
    }
}
