/*
 * DrawableSource that loads one drawable resource by id, identified and compared solely by resId.
 */
package app.pattern;

import android.content.Context;
import android.graphics.drawable.Drawable;

import G4.RenderContext;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

import org.jetbrains.annotations.NotNull;

@Serializable
public final class ResourceDrawable implements DrawableSource {
    @NotNull
    public static final SerializerProvider22 Companion = new SerializerProvider22();
    public final int resId;

    /**
     * Deserializing constructor: bit 1 of seen marks resId as present, and if it is clear
     * throwMissingFieldException aborts construction.
     */
    public ResourceDrawable(int seen, int resId) {
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, Serializer22.INSTANCE.getDescriptor());
            throw null;
        }
        this.resId = resId;
    }

    public ResourceDrawable(int resId) {
        this.resId = resId;
    }

    @Override
    public final Object load(Context context, RenderContext renderContext) {
        // renderContext is unused; a null drawable from m0.c_2.getDrawable becomes an
        // IllegalArgumentException rather than a null result, so callers always receive a
        // drawable.
        Drawable drawable = m0.c_2.getDrawable(context, this.resId);
        if (drawable != null) {
            return drawable;
        }
        throw new IllegalArgumentException("Required value was null.");
    }

    @Override
    public final String toString() {
        return "Resource(id=" + this.resId + ')';
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.resId);
    }

    @Override
    public final boolean equals(Object other) {
        return this == other || ((other instanceof ResourceDrawable) && this.resId == ((ResourceDrawable) other).resId);
    }
}
