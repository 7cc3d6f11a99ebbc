// Stand-in for Tapjoy SDK internals (not served here): the fields and calls the shared web view client names; no Tapjoy ad is ever shown.
package app.util;

import android.os.Handler;
import android.os.Looper;

public class UiUtils {
    public static void runOnMainThread(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }

    public static String extractHost(String url) {
        return url == null ? null : android.net.Uri.parse(url).getHost();
    }
}
