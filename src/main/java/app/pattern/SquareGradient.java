/*
 * Colors a point by its distance to the nearest of the four edges, doubled and divided by the
 * shorter side, which gives concentric rectangular bands; the fraction and both colors go to
 * ColorMixer.mix.
 */
package app.pattern;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

import org.jetbrains.annotations.NotNull;

@Serializable
public final class SquareGradient implements ColorGradient {
    @NotNull
    public static final SerializerProvider19 Companion = new SerializerProvider19();
    public final int startColor;
    public final int endColor;

    /**
     * Both colors are required via bits 1 and 2 of seen; otherwise throwMissingFieldException
     * aborts construction.
     */
    public SquareGradient(int seen, int startColor, int endColor) {
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, Serializer19.INSTANCE.getDescriptor());
            throw null;
        }
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public final int colorAt(int x, int y, int width, int height) {
        // At 100 by 100, (10, 30) gives 2 × 10 / 100 = 0.2 and the middle (50, 50) gives 1; on a
        // 200 by 100 area the middle (100, 50) still reaches 2 × 50 / 100 = 1, since the shorter
        // side bounds the edge distance.
        return ye.ColorMixer.mix((((float) 2) * ((float) Math.min(Math.min(x, width - x), Math.min(y, height - y)))) / ((float) Math.min(width, height)), this.startColor, this.endColor);
    }

    @Override
    public final String toString() {
        return "SquareGradient(startColor=" + this.startColor + ", endColor=" + this.endColor + ')';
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
        if (!(other instanceof SquareGradient)) {
            return false;
        }
        SquareGradient that = (SquareGradient) other;
        return this.startColor != that.startColor ? false : this.endColor == that.endColor;
    }
}
