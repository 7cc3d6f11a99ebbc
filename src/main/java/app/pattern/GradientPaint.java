/*
 * ColorGradient subtype whose DEFAULT refers to the LazyTransformGradientPaint singleton.
 */
package app.pattern;

public interface GradientPaint extends ColorGradient {
    public static final LazyTransformGradientPaint DEFAULT = LazyTransformGradientPaint.INSTANCE;
}
