/*
 * CrossingGradient's Companion; serializer() returns the shared Serializer10 instance each time.
 */
package app.pattern;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerProvider10 {
    @NotNull
    public final KSerializer serializer() {
        return Serializer10.INSTANCE;
    }
}
