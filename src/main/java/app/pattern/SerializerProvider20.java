/*
 * Hands out the shared Serializer20 instance from serializer() on each call.
 */
package app.pattern;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerProvider20 {
    @NotNull
    public final KSerializer serializer() {
        return Serializer20.INSTANCE;
    }
}
