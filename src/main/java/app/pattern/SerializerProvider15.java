/*
 * Hands out the shared Serializer15 instance from serializer() on each call.
 */
package app.pattern;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerProvider15 {
    @NotNull
    public final KSerializer serializer() {
        return Serializer15.INSTANCE;
    }
}
