/*
 * Two lookup tables, indexed by KVariance ordinal, that map each variance to a small case number;
 * any position left unfilled stays 0.
 */
package unnamed;

import kotlin.Metadata;
import kotlin.reflect.KVariance;

// Ordinal-to-case tables for when-expressions over KVariance
@Metadata(bv = {1, 0, 3}, d1 = {}, d2 = {}, k = 3, mv = {1, 4, 1})
public final class VarianceSwitchMapping {
    // IN maps to 1, INVARIANT to 2 and OUT to 3.
    public static final int[] $SwitchMap$kotlin$reflect$KVariance = new int[KVariance.values().length];
    // Holds the same three numbers in another order (INVARIANT 1, IN 2, OUT 3) and is filled after
    // the first table in the static block.
    public static final int[] $SwitchMap$kotlin$reflect$KVariance$;

    static {
        KVariance inVariance = KVariance.IN;
        $SwitchMap$kotlin$reflect$KVariance[inVariance.ordinal()] = 1;
        KVariance invariant = KVariance.INVARIANT;
        $SwitchMap$kotlin$reflect$KVariance[invariant.ordinal()] = 2;
        KVariance outVariance = KVariance.OUT;
        $SwitchMap$kotlin$reflect$KVariance[outVariance.ordinal()] = 3;
        $SwitchMap$kotlin$reflect$KVariance$ = new int[KVariance.values().length];
        $SwitchMap$kotlin$reflect$KVariance$[invariant.ordinal()] = 1;
        $SwitchMap$kotlin$reflect$KVariance$[inVariance.ordinal()] = 2;
        $SwitchMap$kotlin$reflect$KVariance$[outVariance.ordinal()] = 3;
    }
}
