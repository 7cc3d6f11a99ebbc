/*
 * SquareGradient's Companion; serializer() returns the shared Serializer19 instance each time.
 */
package app.pattern;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerProvider19 {
    @NotNull
    public final KSerializer serializer() {
        return Serializer19.INSTANCE;
    }
}
