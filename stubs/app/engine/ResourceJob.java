// Stand-in for Glide's engine job (package-private there): its callbacks, the loaded resource, and the release of one pending callback.
package app.engine;

public class ResourceJob {
    public final CallbackList callbacks = new CallbackList();
    public Object resource;
    /** Callbacks still to be told; the resource is dropped when the last one is. */
    public int pending;

    public synchronized void release() {
        if (--pending <= 0) resource = null;
    }
}
