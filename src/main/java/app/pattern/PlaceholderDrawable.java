/*
 * Singleton DrawableSource whose load ignores both arguments and always returns
 * EmptyDrawable.INSTANCE.
 */
package app.pattern;

import android.content.Context;

import C2.AdapterFactory;
import G4.RenderContext;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import org.jetbrains.annotations.NotNull;

@Serializable
public final class PlaceholderDrawable implements DrawableSource {
    @NotNull
    public static final PlaceholderDrawable INSTANCE = new PlaceholderDrawable();
    /**
     * Created on the first serializer() call; PUBLICATION mode lets concurrent callers race but
     * keeps a single result.
     */
    public static final Object lazySerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new AdapterFactory(21));

    @Override
    public final Object load(Context context, RenderContext renderContext) {
        return EmptyDrawable.INSTANCE;
    }

    @NotNull
    public final KSerializer serializer() {
        return (KSerializer) ((Lazy) lazySerializer).getValue();
    }
}
