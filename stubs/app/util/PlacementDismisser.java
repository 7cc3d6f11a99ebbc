// Stand-in for Tapjoy SDK internals (not served here): the fields and calls the shared web view client names; no Tapjoy ad is ever shown.
package app.util;

import com.tapjoy.TJPlacement;

public class PlacementDismisser {
    /** The ad service host. */
    public static String hostUrl = null;

    public static String getOption(String name) {
        return null;
    }

    public void onVideoError(TJPlacement placement, String message) {
    }
}
