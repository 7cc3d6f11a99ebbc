package app.pattern;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

public enum GradientDirection {
    Vertical,
    Horizontal,
    LeftDiagonal,
    RightDiagonal;

    /**
     * Captured once from values(), so entries follow declaration order.
     */
    private static final EnumEntries<GradientDirection> $ENTRIES = com.bumptech.glide.c_2.u(values());

    @NotNull
    public static EnumEntries<GradientDirection> getEntries() {
        return $ENTRIES;
    }
}
