/*
 * Hands out the shared Serializer11 instance from serializer() on each call.
 */
package app.pattern;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerProvider11 {
    @NotNull
    public final KSerializer serializer() {
        return Serializer11.INSTANCE;
    }
}
