// Stand-in for ZXing's DataMatrix HighLevelEncoder helpers (package-private in zxing core).
package a;

public final class a_2 {
    private a_2() {
    }

    /** Whether c is an ASCII digit. */
    public static boolean E0(char c) {
        return c >= '0' && c <= '9';
    }

    /** Whether c is in the extended ASCII range 128..255. */
    public static boolean F0(char c) {
        return c >= 128 && c <= 255;
    }

    /**
     * The encodation the rest of the message should switch to from currentMode. The stand-in
     * keeps the current encodation, so messages stay in ASCII encodation (0).
     */
    public static int M0(CharSequence msg, int startPos, int currentMode) {
        // Always currentMode here; ZXing's lookAheadTest may switch encodation.
        return currentMode;
    }
}
