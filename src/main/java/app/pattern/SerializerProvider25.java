/*
 * Hands out the shared Serializer25 instance from serializer() on each call.
 */
package app.pattern;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerProvider25 {
    @NotNull
    public final KSerializer serializer() {
        return Serializer25.INSTANCE;
    }
}
