// Stand-in for Tapjoy internals (not served here): the placements by id; no Tapjoy ad is ever shown, so it stays empty.
package app.util;

import app.content.WeakValueMap;

public final class TapjoyPlacements {
    public static final WeakValueMap placements = new WeakValueMap();

    private TapjoyPlacements() {
    }
}
