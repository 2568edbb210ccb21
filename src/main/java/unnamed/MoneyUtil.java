package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Money sums: prices come in fen and show in yuan. */
public class MoneyUtil {

    /** value / divisor, rounded half up to two decimals, e.g. divide(1990, 100.0) is 19.9. */
    public static double divide(double value, double divisor) {
        return new BigDecimal(value).divide(new BigDecimal(divisor), 2, RoundingMode.HALF_UP).doubleValue();
    }
}
