/*
 * Hands out the shared Serializer8 instance from serializer() on each call.
 */
package app.pattern;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerProvider8 {
    @NotNull
    public final KSerializer serializer() {
        return Serializer8.INSTANCE;
    }
}
