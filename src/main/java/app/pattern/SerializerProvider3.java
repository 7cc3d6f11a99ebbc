/*
 * Hands out the shared Serializer3 instance from serializer() on each call.
 */
package app.pattern;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerProvider3 {
    @NotNull
    public final KSerializer serializer() {
        return Serializer3.INSTANCE;
    }
}
