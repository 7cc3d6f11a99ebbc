/*
 * Singleton gradient that ignores its coordinates and always returns the color of a SolidGradient
 * built with 0, so every point gets color 0.
 */
package app.pattern;

import C2.AdapterFactory;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import org.jetbrains.annotations.NotNull;

@Serializable
public final class DefaultPattern implements ColorGradient {
    @NotNull
    public static final DefaultPattern INSTANCE = new DefaultPattern();

    /**
     * Built on the first serializer() call; PUBLICATION mode lets racing threads compute it but
     * publishes only one result.
     */
    public static final Object lazySerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new AdapterFactory(27));
    public final SolidGradient fallback = new SolidGradient(0);

    @NotNull
    public final KSerializer serializer() {
        return (KSerializer) ((Lazy) lazySerializer).getValue();
    }

    @Override
    public final int colorAt(int x, int y, int width, int height) {
        return this.fallback.color;
    }
}
