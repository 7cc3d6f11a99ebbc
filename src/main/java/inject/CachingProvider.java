/*
 * Caches lazily with a double check: the first get calls the delegate under a lock, stores the
 * result and drops the delegate.
 */
package inject;

/** Asks its delegate once and hands out that instance from then on. */
public final class CachingProvider implements InstanceProvider {
    /**
     * This sentinel differs from every real result, so even a null result stays cached.
     */
    public static final Object UNINITIALIZED = new Object();

    public volatile Object instance = UNINITIALIZED;

    public InstanceProvider delegate;

    @Override
    public Object get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    // The delegate must be set before the first get.
                    result = delegate.get();
                    instance = result;
                    delegate = null;
                }
            }
        }
        return result;
    }
}
