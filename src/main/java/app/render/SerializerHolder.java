/*
 * Returns GradientViewHolder.INSTANCE as the Serializer from its only method.
 */
package app.render;

import org.jetbrains.annotations.NotNull;

import app.serialization.Serializer;

public final class SerializerHolder {
    @NotNull
    public final Serializer serializer() {
        return GradientViewHolder.INSTANCE;
    }
}
