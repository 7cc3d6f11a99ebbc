/*
 * Hands out the shared Serializer23 instance from serializer() on each call.
 */
package app.pattern;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerProvider23 {
    @NotNull
    public final KSerializer serializer() {
        return Serializer23.INSTANCE;
    }
}
