/*
 * Declares colorAt, mapping a point and area size to an int color; DEFAULT is
 * LazyTransformColorGradient.
 */
package app.pattern;

public interface ColorGradient {
    public static final LazyTransformColorGradient DEFAULT = LazyTransformColorGradient.INSTANCE;

    int colorAt(int i, int i2, int i3, int i4);
}
