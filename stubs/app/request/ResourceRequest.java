// Stand-in for Glide's single request (its lock, verifier and ready callback are private there).
package app.request;

public abstract class ResourceRequest {
    public final Object lock = new Object();
    public final Verifier verifier = new Verifier();

    /** Receives the loaded resource and where it came from. */
    public abstract void onResourceReady(Object resource, int dataSource);

    /** Checks that the request has not been recycled. */
    public static final class Verifier {
        public volatile boolean recycled;

        public void check() {
            if (recycled) throw new IllegalStateException("Already released");
        }
    }
}
