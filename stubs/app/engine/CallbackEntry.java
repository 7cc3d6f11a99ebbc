// Stand-in for Glide's engine-job callback entry (package-private there): a request and the executor it is told on; equal by request.
package app.engine;

import java.util.concurrent.Executor;

public final class CallbackEntry {
    public final Object request;
    public final Executor executor;

    public CallbackEntry(Object request, Executor executor) {
        this.request = request;
        this.executor = executor;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CallbackEntry && ((CallbackEntry) other).request.equals(request);
    }

    @Override
    public int hashCode() {
        return request.hashCode();
    }
}
