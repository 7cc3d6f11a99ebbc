// Stand-in for the value reference of Tapjoy's weak-value map (the SDK is not served here): a weak value that remembers its key.
package app.content;

import java.lang.ref.WeakReference;

public final class WeakValueReference extends WeakReference<Object> {
    public final Object key;

    public WeakValueReference(Object key, Object value, StaleReferenceQueue queue) {
        super(value, queue);
        this.key = key;
    }
}
