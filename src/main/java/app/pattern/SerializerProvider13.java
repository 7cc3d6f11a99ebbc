/*
 * Returns Serializer13.INSTANCE from serializer() and, as a ConfigSource, the ge.d_2 held lazily
 * in ConfigHolder.lazyConfig from getConfig.
 */
package app.pattern;

import G4.ConfigSource;
import kotlin.Lazy;
import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerProvider13 implements ConfigSource {
    @NotNull
    public final KSerializer serializer() {
        return Serializer13.INSTANCE;
    }

    @Override
    public final ge.d_2 getConfig() {
        return (ge.d_2) ((Lazy) ConfigHolder.lazyConfig).getValue();
    }
}
