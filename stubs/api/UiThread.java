// Stand-in for Tapjoy's main-thread helper (the SDK is not served here): posts a task to the main looper.
package api;

import android.os.Handler;
import android.os.Looper;

public final class UiThread {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private UiThread() {
    }

    public static void post(Runnable task) {
        handler.post(task);
    }
}
