// Stand-in for Tapjoy SDK internals (not served here): the fields and calls the shared web view client names; no Tapjoy ad is ever shown.
package com.tapjoy;

import android.app.Activity;

public class TJAdUnitActivity extends Activity {
    public void close() {
        finish();
    }
}
