/*
 * Price helpers on BigDecimal: cents to yuan with two decimals, trimmed price text, and lenient
 * int parsing.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 价格换算：分转元（两位小数）、价格显示去掉多余的 0、数字解析。
 */
public class DiscountPriceUtil {
    public static double divide(int value, double divisor) {
        // Rounds half up to two places, e.g. 1999 / 100 is 19.99 and 5 / 3 is 1.67; a zero divisor
        // throws ArithmeticException.
        return BigDecimal.valueOf(value).divide(BigDecimal.valueOf(divisor), 2, RoundingMode.HALF_UP).doubleValue();
    }

    public static double divide(int value, int divisor) {
        return divide(value, (double) divisor);
    }

    /** "12.50" 显示为 "12.5"，"12.0" 显示为 "12"；不是数字时原样返回。 */
    public static String formatPrice(String price) {
        try {
            // Rounds to two places, then strips zeros: "100.00" prints "100"; null or non-numeric
            // text comes back unchanged.
            return new BigDecimal(price.trim()).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        } catch (RuntimeException e) {
            return price;
        }
    }

    public static int parseInt(String text, int def) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }
}
