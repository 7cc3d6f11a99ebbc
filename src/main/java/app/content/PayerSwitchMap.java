/*
 * Table indexed by UserSegment ordinal, giving 1 for NON_PAYER, 2 for PAYER and 3 for VIP; other
 * slots stay 0. Each assignment catches NoSuchFieldError, so a constant missing at runtime leaves
 * its slot 0.
 */
package app.content;

import api.UserSegment;

/** Maps user segments to switch indices. */
public abstract class PayerSwitchMap {
  public static final int[] $SwitchMap$api$UserSegment = new int[UserSegment.values().length];

  static {
    try {
      $SwitchMap$api$UserSegment[UserSegment.NON_PAYER.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$api$UserSegment[UserSegment.PAYER.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$api$UserSegment[UserSegment.VIP.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
  }
}
