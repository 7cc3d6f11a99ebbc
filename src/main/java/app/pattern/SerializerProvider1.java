/*
 * Hands out the shared Serializer1 instance from serializer() on each call.
 */
package app.pattern;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerProvider1 {
    @NotNull
    public final KSerializer serializer() {
        return Serializer1.INSTANCE;
    }
}
