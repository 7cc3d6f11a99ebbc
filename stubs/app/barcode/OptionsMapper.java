// Stand-in for ML Kit's internal mapping of scanner options to its log message; the message type is not constructible outside ML Kit, so there is none.
package app.barcode;

import com.google.android.gms.internal.mlkit_vision_barcode.zzvz;

public final class OptionsMapper {
    private OptionsMapper() {
    }

    public static zzvz toLogProto(Object options) {
        return null;
    }
}
