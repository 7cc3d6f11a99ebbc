// Stand-in for Tapjoy SDK internals (not served here): the fields and calls the shared web view client names; no Tapjoy ad is ever shown.
package app.util;

public enum ErrorCode {
    SDK_ERROR,
    INTERNAL_ERROR
}
