/*
 * Hands out the shared Serializer7 instance from serializer() on each call.
 */
package app.pattern;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerProvider7 {
    @NotNull
    public final KSerializer serializer() {
        return Serializer7.INSTANCE;
    }
}
