// Stand-in for Tapjoy SDK internals (not served here): the fields and calls the shared web view client names; no Tapjoy ad is ever shown.
package ad.parser;

import android.widget.TextView;

public class WebUrlView {
    public TextView urlText;

    public static String applyTemplate(String url) {
        return url;
    }
}
