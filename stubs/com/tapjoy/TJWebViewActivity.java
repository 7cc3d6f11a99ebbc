// Stand-in for Tapjoy SDK internals (not served here): the fields and calls the shared web view client names; no Tapjoy ad is ever shown.
package com.tapjoy;

import android.app.Activity;
import app.util.AdUnitState;

public class TJWebViewActivity extends Activity {
    /** The page's event bridge. */
    public AdUnitState.EventTracker h = new AdUnitState.EventTracker();

    /** Closes after a page error. */
    public void b() {
        finish();
    }

    /** Whether the activity handles [url] itself instead of the web view. */
    public boolean c(String url) {
        return false;
    }
}
