/*
 * RadialGradient's Companion; serializer() returns the shared Serializer14 instance each time.
 */
package app.pattern;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerProvider14 {
    @NotNull
    public final KSerializer serializer() {
        return Serializer14.INSTANCE;
    }
}
