// Stand-in for Tapjoy SDK internals (not served here): the fields and calls the shared web view client names; no Tapjoy ad is ever shown.
package com.tapjoy;

import app.util.PlacementDismisser;

public class TJPlacement {
    /** Listener told about video errors of this placement. */
    public PlacementDismisser d;
    /** Listener told when this placement's content is shown. */
    public app.util.PlacementListener c;
}
