/*
 * Hands out the shared Serializer12 instance from serializer() on each call.
 */
package app.pattern;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerProvider12 {
    @NotNull
    public final KSerializer serializer() {
        return Serializer12.INSTANCE;
    }
}
