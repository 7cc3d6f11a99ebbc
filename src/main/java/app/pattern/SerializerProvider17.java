/*
 * Hands out the shared Serializer17 instance from serializer() on each call.
 */
package app.pattern;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerProvider17 {
    @NotNull
    public final KSerializer serializer() {
        return Serializer17.INSTANCE;
    }
}
