/*
 * Serves as ClipMask.DEFAULT: getConfig builds its ge.d_2 through LazyInitializer on first call,
 * then reuses it; NONE mode does no locking.
 */
package app.pattern;

import G4.ConfigSource;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class LazyTransformClipMask implements ConfigSource {
    public static final LazyTransformClipMask INSTANCE = new LazyTransformClipMask();

    @Override
    public final ge.d_2 getConfig() {
        return (ge.d_2) ((Lazy) lazyValue).getValue();
    }

    public static final Object lazyValue = LazyKt.lazy(LazyThreadSafetyMode.NONE, new LazyInitializer(1));
}
