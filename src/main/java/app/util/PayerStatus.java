/*
 * Payer tiers with fixed integer codes: getValue maps each constant to a code, valueOf(int) maps a
 * code back, and toString prints the code rather than the constant name.
 */
package app.util;

public enum PayerStatus {
    NON_PAYER,
    PAYER,
    VIP,
    UNKNOWN;

    public int getValue() {
        switch (this) {
            case NON_PAYER:
                return 0;
            case PAYER:
                return 1;
            case VIP:
                return 2;
            default:
                // UNKNOWN maps to -1, so a stray code comes back as -1: valueOf(7) gives UNKNOWN,
                // and its value is -1, not 7.
                return -1;
        }
    }

    @Override
    public String toString() {
        return String.valueOf(getValue());
    }

    public static PayerStatus valueOf(int value) {
        switch (value) {
            case 0:
                return NON_PAYER;
            case 1:
                return PAYER;
            case 2:
                return VIP;
            default:
                return UNKNOWN;
        }
    }
}
