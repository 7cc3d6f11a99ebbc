/*
 * SolidGradient's Companion; serializer() returns the shared Serializer18 instance each time.
 */
package app.pattern;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerProvider18 {
    @NotNull
    public final KSerializer serializer() {
        return Serializer18.INSTANCE;
    }
}
