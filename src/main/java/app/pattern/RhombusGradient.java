/*
 * Colors a point by adding its folded distances to the nearest vertical and horizontal edges, each
 * as a fraction of that side, and passing the sum with both colors to ColorMixer.mix.
 */
package app.pattern;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

import org.jetbrains.annotations.NotNull;

@Serializable
public final class RhombusGradient implements ColorGradient {
    @NotNull
    public static final SerializerProvider16 Companion = new SerializerProvider16();
    public final int startColor;
    public final int endColor;

    /**
     * Both colors are required: bits 1 and 2 of seen must be set, else throwMissingFieldException
     * aborts construction.
     */
    public RhombusGradient(int seen, int startColor, int endColor) {
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, Serializer16.INSTANCE.getDescriptor());
            throw null;
        }
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public final int colorAt(int x, int y, int width, int height) {
        int minX = Math.min(x, width - x);
        int minY = Math.min(y, height - y);
        // Inside the area each term lies in 0 to 0.5, so the sum runs from 0 at the corners to 1
        // at the middle, with equal values along diamonds on a square; at 100 by 100, (25, 50)
        // gives 0.25 + 0.5 = 0.75. A zero width or height makes the float division yield NaN or
        // infinity.
        float fraction = ((float) minX) / ((float) width) + ((float) minY) / ((float) height);
        return ye.ColorMixer.mix(fraction, this.startColor, this.endColor);
    }

    @Override
    public final String toString() {
        return "RhombusGradient(startColor=" + this.startColor + ", endColor=" + this.endColor + ')';
    }

    @Override
    public final int hashCode() {
        return (Integer.hashCode(this.startColor) * 31) + Integer.hashCode(this.endColor);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RhombusGradient)) {
            return false;
        }
        RhombusGradient that = (RhombusGradient) other;
        return this.startColor != that.startColor ? false : this.endColor == that.endColor;
    }
}
