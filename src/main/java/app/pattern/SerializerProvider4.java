/*
 * Hands out the shared Serializer4 instance from serializer() on each call.
 */
package app.pattern;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerProvider4 {
    @NotNull
    public final KSerializer serializer() {
        return Serializer4.INSTANCE;
    }
}
