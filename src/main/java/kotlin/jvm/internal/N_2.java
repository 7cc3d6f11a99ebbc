/*
 * Lookup table from each KVariance ordinal to a case number for switch statements: INVARIANT is 1,
 * IN is 2 and OUT is 3, and any other ordinal stays 0.
 */
package kotlin.jvm.internal;

import kotlin.reflect.KVariance;

public abstract class N_2 {
    public static final int[] $SwitchMap$Kd$r_2;

    static {
        int[] mapping = new int[KVariance.values().length];
        try {
            // Each entry is guarded on its own, so a constant missing at runtime leaves only its
            // slot at 0 instead of failing class initialization.
            mapping[KVariance.INVARIANT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[KVariance.IN.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[KVariance.OUT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$Kd$r_2 = mapping;
    }
}
