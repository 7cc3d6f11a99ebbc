/*
 * Builds two lookup tables from enum ordinals to case numbers: DotShape constants to 1 through 4
 * and EyeShape constants to 1 through 10, so a switch on the looked-up number can pick per shape.
 * Every assignment sits in its own try, so a constant missing at run time, which raises
 * NoSuchFieldError, leaves its slot at 0 instead of failing class initialization.
 */
package app.style;

import app.main.DotShape;
import app.main.EyeShape;

public abstract class ShapeSwitchMap {

    // Map enum ordinals to switch case indices
    public static final int[] $SwitchMap$model$DotShape;
    public static final int[] $SwitchMap$model$EyeShape;

    public ShapeSwitchMap() {
    }

    static {
        // One slot per DotShape ordinal; only four constants get case numbers, and any other slot
        // stays 0. For example, if CIRCLE has ordinal 1, dotMap[1] becomes 2.
        int[] dotMap = new int[DotShape.values().length];
        try {
            dotMap[DotShape.DEFAULT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            dotMap[DotShape.CIRCLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            dotMap[DotShape.RHOMBUS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            dotMap[DotShape.STAR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$model$DotShape = dotMap;
        // Built the same way for EyeShape, sized from values(), with ten constants mapped to 1
        // through 10 and any remaining slot left at 0, which matches no case.
        int[] eyeMap = new int[EyeShape.values().length];
        try {
            eyeMap[EyeShape.SQUARE_SQUARE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            eyeMap[EyeShape.SQUARE_CIRCLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            eyeMap[EyeShape.SQUARE_OVAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            eyeMap[EyeShape.SQUARE_RHOMBUS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            eyeMap[EyeShape.CIRCLE_CIRCLE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            eyeMap[EyeShape.CIRCLE_RHOMBUS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            eyeMap[EyeShape.CIRCLE_OVAL.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            eyeMap[EyeShape.OVAL_OVAL.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            eyeMap[EyeShape.OVAL_CIRCLE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            eyeMap[EyeShape.OVAL_RHOMBUS.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        // Set last in the static block, so both tables are complete once class initialization
        // finishes.
        $SwitchMap$model$EyeShape = eyeMap;
    }
}
