/*
 * Serves as PatternFilter.DEFAULT: getConfig builds a ge.d_2 through AdapterFactory on its first
 * call and returns that same object afterward; NONE mode does no locking.
 */
package app.pattern;

import C2.AdapterFactory;
import G4.ConfigSource;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class LazyTransformPatternFilter implements ConfigSource {
    public static final LazyTransformPatternFilter INSTANCE = new LazyTransformPatternFilter();

    @Override
    public final ge.d_2 getConfig() {
        return (ge.d_2) ((Lazy) lazyValue).getValue();
    }

    public static final Object lazyValue = LazyKt.lazy(LazyThreadSafetyMode.NONE, new AdapterFactory(23));
}
