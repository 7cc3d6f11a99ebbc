/*
 * Hands out the shared Serializer5 instance from serializer() on each call.
 */
package app.pattern;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerProvider5 {
    @NotNull
    public final KSerializer serializer() {
        return Serializer5.INSTANCE;
    }
}
