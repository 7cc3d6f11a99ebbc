/*
 * Four gradient directions whose declaration order fixes the ordinals DirectionSwitchMap maps to
 * cases 1 through 4; getEntries returns one list built once.
 */
package app.pattern;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

public enum GradientDirection {
    Vertical,
    Horizontal,
    LeftDiagonal,
    RightDiagonal;

    private static final EnumEntries<GradientDirection> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<GradientDirection> getEntries() {
        return $ENTRIES;
    }
}
