/*
 * Hands out the shared Serializer6 instance from serializer() on each call.
 */
package app.pattern;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerProvider6 {
    @NotNull
    public final KSerializer serializer() {
        return Serializer6.INSTANCE;
    }
}
