/*
 * Hands out the shared Serializer2 instance from serializer() on each call.
 */
package app.pattern;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerProvider2 {
    @NotNull
    public final KSerializer serializer() {
        return Serializer2.INSTANCE;
    }
}
