/*
 * Hands out the shared Serializer9 instance from serializer() on each call.
 */
package app.pattern;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerProvider9 {
    @NotNull
    public final KSerializer serializer() {
        return Serializer9.INSTANCE;
    }
}
