/*
 * Three-valued flag with integer codes 0, 1 and 2; toString prints the code, and valueOf(int) maps
 * any code other than 0 or 1, such as -1 or 5, to UNKNOWN.
 */
package app.util;

public enum TriState {
    FALSE,
    TRUE,
    UNKNOWN;

    public int getValue() {
        switch (this) {
            case FALSE:
                return 0;
            case TRUE:
                return 1;
            default:
                return 2;
        }
    }

    @Override
    public String toString() {
        return String.valueOf(getValue());
    }

    public static TriState valueOf(int value) {
        switch (value) {
            case 0:
                return FALSE;
            case 1:
                return TRUE;
            default:
                return UNKNOWN;
        }
    }
}
