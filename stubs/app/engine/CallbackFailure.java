// Stand-in for Glide's engine callback exception (package-private there): wraps a failure thrown by a request's callback.
package app.engine;

public final class CallbackFailure extends RuntimeException {
    public CallbackFailure(Throwable cause) {
        super("Unexpected exception thrown by non-Glide code", cause);
    }
}
