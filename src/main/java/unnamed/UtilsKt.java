/*
 * Final class with a private constructor, adding nothing to AbstractUtils.
 */
package unnamed;

@Metadata(bv = {1, 0, 3}, d1 = {"i33", "j33"}, d2 = {}, k = 4, mv = {1, 4, 1})
public final class UtilsKt extends AbstractUtils {
    private UtilsKt() {
    }
}
