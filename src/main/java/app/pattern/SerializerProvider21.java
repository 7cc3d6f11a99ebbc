/*
 * Hands out the shared Serializer21 instance from serializer() on each call.
 */
package app.pattern;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerProvider21 {
    @NotNull
    public final KSerializer serializer() {
        return Serializer21.INSTANCE;
    }
}
