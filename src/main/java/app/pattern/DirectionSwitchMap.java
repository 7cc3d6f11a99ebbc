/*
 * Builds once, at class load, a table from each GradientDirection ordinal to case numbers 1 to 4
 * in declaration order.
 */
package app.pattern;

public abstract class DirectionSwitchMap {
    public static final int[] $SwitchMap$app$pattern$GradientDirection;

    static {
        int[] is = new int[GradientDirection.values().length];
        // Each entry is guarded separately so a constant absent at run time leaves its slot 0,
        // which matches no case.
        try {
            is[GradientDirection.Vertical.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[GradientDirection.Horizontal.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[GradientDirection.LeftDiagonal.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[GradientDirection.RightDiagonal.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$pattern$GradientDirection = is;
    }
}
