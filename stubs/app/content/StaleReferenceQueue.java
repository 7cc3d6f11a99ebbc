// Stand-in for the reference queue of Tapjoy's weak-value map (the SDK is not served here): collected values' references arrive here.
package app.content;

import java.lang.ref.ReferenceQueue;

public final class StaleReferenceQueue extends ReferenceQueue<Object> {
    @Override
    public WeakValueReference poll() {
        return (WeakValueReference) super.poll();
    }
}
