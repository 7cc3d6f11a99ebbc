/*
 * Single-color gradient: colorAt ignores its coordinates and returns color, and equality, hashing
 * and text all rest on that one field.
 */
package app.pattern;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

import org.jetbrains.annotations.NotNull;

@Serializable
public final class SolidGradient implements ColorGradient {
    @NotNull
    public static final SerializerProvider18 Companion = new SerializerProvider18();
    public final int color;

    /**
     * Deserializing constructor; bit 1 of seen marks color as present, and its absence makes
     * throwMissingFieldException abort construction.
     */
    public SolidGradient(int seen, int color) {
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, Serializer18.INSTANCE.getDescriptor());
            throw null;
        }
        this.color = color;
    }

    /**
     * Direct constructor, used by DefaultPattern with 0.
     */
    public SolidGradient(int color) {
        this.color = color;
    }

    @Override
    public final int colorAt(int x, int y, int width, int height) {
        return this.color;
    }

    @Override
    public final String toString() {
        return "Solid(color=" + this.color + ')';
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.color);
    }

    @Override
    public final boolean equals(Object other) {
        return this == other || ((other instanceof SolidGradient) && this.color == ((SolidGradient) other).color);
    }
}
