/*
 * Colors a point by its distance from the middle of the area, folded so all four quadrants mirror,
 * scaled by half the width and by radius, and handed with both colors to ColorMixer.mix.
 * Deserialization requires both colors and fills a missing radius with √2 ≈ 1.414.
 */
package app.pattern;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

import org.jetbrains.annotations.NotNull;

@Serializable
public final class RadialGradient implements ColorGradient {
    @NotNull
    public static final SerializerProvider14 Companion = new SerializerProvider14();
    public final float radius;
    public final int startColor;
    public final int endColor;

    public RadialGradient(int seen, int startColor, int endColor, float radius) {
        // Bits 1 and 2 of seen mark startColor and endColor; either missing makes
        // throwMissingFieldException abort construction.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, Serializer14.INSTANCE.getDescriptor());
            throw null;
        }
        this.startColor = startColor;
        this.endColor = endColor;
        // the radius is optional and defaults to the square root of two
        if ((seen & 4) == 0) {
            this.radius = (float) Math.sqrt(2.0f);
        } else {
            this.radius = radius;
        }
    }

    @Override
    public final int colorAt(int x, int y, int width, int height) {
        // The center is half the width across and half the height down.
        float centerX = width / 2.0f;
        float centerY = height / 2.0f;
        // Distance to the nearest left or right edge, so centerX minus it is the horizontal offset
        // from the middle; y works likewise with height.
        float absoluteX = (float) Math.min(x, width - x);
        float absoluteY = Math.min(y, height - y);
        // For a 100 by 100 area, (0, 0) gives √(50² + 50²) ≈ 70.71 and the middle (50, 50) gives
        // 0.
        float distance = (float) Math.sqrt((float) Math.pow(centerX - absoluteX, 2.0) + (float) Math.pow(centerY - absoluteY, 2.0));
        // Distance is divided by centerX alone even when height differs, then by what Jd.k.a
        // returns for radius and Float.MIN_VALUE; at (0, 0) above, 70.71 / 50 ≈ 1.414 before the
        // radius step. That quotient and 1.0 go through Jd.k.i to form the mix fraction.
        return ye.ColorMixer.mix(((Number) Jd.k.i(distance / centerX / Jd.k.a(this.radius, Float.MIN_VALUE), new Jd.f_2(1.0F))).floatValue(), this.startColor, this.endColor);
    }

    @Override
    public final String toString() {
        return "RadialGradient(startColor=" + this.startColor + ", endColor=" + this.endColor + ", radius=" + this.radius + ')';
    }

    @Override
    public final int hashCode() {
        return (((Integer.hashCode(this.startColor) * 31) + Integer.hashCode(this.endColor)) * 31) + Float.hashCode(this.radius);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RadialGradient)) {
            return false;
        }
        RadialGradient that = (RadialGradient) other;
        if (this.startColor != that.startColor) {
            return false;
        }
        if (this.endColor != that.endColor) {
            return false;
        }
        // Float.compare treats NaN radii as equal and separates 0.0 from -0.0, in step with
        // Float.hashCode.
        return Float.compare(this.radius, that.radius) == 0;
    }
}
