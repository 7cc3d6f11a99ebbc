/*
 * ResourceDrawable's Companion; serializer() returns the shared Serializer22 instance each time.
 */
package app.pattern;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerProvider22 {
    @NotNull
    public final KSerializer serializer() {
        return Serializer22.INSTANCE;
    }
}
