// Stand-in for Glide's engine job (package-private there): its callbacks, the loaded resource, the release of one pending callback, and its pool's state check.
package app.engine;

import com.bumptech.glide.util.pool.FactoryPools;
import com.bumptech.glide.util.pool.StateVerifier;

public class ResourceJob implements FactoryPools.Poolable {
    public final CallbackList callbacks = new CallbackList();
    public Object resource;
    /** Callbacks still to be told; the resource is dropped when the last one is. */
    public int pending;

    public synchronized void release() {
        if (--pending <= 0) resource = null;
    }

    private final StateVerifier verifier = StateVerifier.newInstance();

    @Override
    public StateVerifier getVerifier() {
        return verifier;
    }
}
