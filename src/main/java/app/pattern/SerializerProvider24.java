/*
 * Hands out the shared Serializer24 instance from serializer() on each call.
 */
package app.pattern;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerProvider24 {
    @NotNull
    public final KSerializer serializer() {
        return Serializer24.INSTANCE;
    }
}
