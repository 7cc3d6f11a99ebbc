// Stand-in for Tapjoy SDK internals (not served here): the fields and calls the shared web view client names; no Tapjoy ad is ever shown.
package app.util;

import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;
import com.tapjoy.TJAdUnitActivity;

public class AdUnitState {
    public EventTracker eventTracker;
    public TJAdUnitActivity adUnitActivity;
    public boolean pageFinished;
    public boolean displayPending;
    public VideoView videoView;
    public boolean videoPlaying;
    public boolean videoErrored;
    public AdUnitCallback adUnitCallback;
    public View hostView;
    public WebView webView;

    public static class EventTracker {
        public boolean volumeListenerAttached;
        public WebViewHolder webViewHolder;

        public void dispatchEvent(String event) {
        }

        public void flushMessageQueue() {
        }
    }

    public static class WebViewHolder {
        public WebView webView;
    }

    public static class AdUnitCallback {
        public Object placementManager;
    }
}
