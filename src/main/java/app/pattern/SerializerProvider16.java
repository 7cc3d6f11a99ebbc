/*
 * RhombusGradient's Companion; serializer() returns the shared Serializer16 instance each time.
 */
package app.pattern;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerProvider16 {
    @NotNull
    public final KSerializer serializer() {
        return Serializer16.INSTANCE;
    }
}
