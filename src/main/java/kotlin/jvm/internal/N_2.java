package kotlin.jvm.internal;

import reflect.Variance;

public abstract class N_2 {
    public static final int[] $SwitchMap$Kd$r_2;

    static {
        // Maps Variance ordinals to case numbers 1 to 3. A missing constant is swallowed and
        // leaves its slot at 0.
        int[] mapping = new int[Variance.values().length];
        try {
            mapping[Variance.INVARIANT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[Variance.IN.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[Variance.OUT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$Kd$r_2 = mapping;
    }
}
