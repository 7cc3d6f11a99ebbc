// Stand-in for a Tapjoy error message (the SDK is not served here): its kind, code and text.
package app.dispatch;

import app.util.ErrorCode;

public class TaggedRecord {
    public final int kind;
    public final ErrorCode code;
    public final String message;

    public TaggedRecord(int kind, ErrorCode code, String message) {
        this.kind = kind;
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
