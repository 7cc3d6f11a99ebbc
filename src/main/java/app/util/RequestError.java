/*
 * Immutable pair of an error code and its message, passed to onRequestFailure.
 */
package app.util;

public final class RequestError {
    public final int code;
    public final String message;

    public RequestError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
