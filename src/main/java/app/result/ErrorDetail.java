/*
 * Immutable pair of a millisecond timestamp and the FailureReason describing a failure.
 */
package app.result;

public final class ErrorDetail {


    public final long timeMillis;

    public final FailureReason reason;

    static {
        FailureReason defaultReason = FailureReason.REASON_UNKNOWN;
    }

    public ErrorDetail(long timeMillis, FailureReason reason) {
        this.timeMillis = timeMillis;
        this.reason = reason;
    }
}
