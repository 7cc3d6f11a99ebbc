/*
 * Serves the context and WebView lookups of ViewVisibilityUtils from one of three source objects,
 * chosen by the kind given at construction: 0 a TJWebViewActivity, 1 an AdUnitState, any other
 * value a BridgeWebView. The source is cast on every call, so it must match kind.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.tapjoy.TJWebViewActivity;

import webbridge.ViewVisibilityUtils;

public final class WebViewAdapter extends ViewVisibilityUtils {
    public final Object source;
    public final int kind;

    public WebViewAdapter(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Context getContext() {
        switch (this.kind) {
            case 0:
                return (TJWebViewActivity) this.source;
            case 1:
                // Uses the stored context first, then the WebView's context, and returns null when
                // neither is present.
                AdUnitState adUnitInfo = (AdUnitState) this.source;
                Context adUnitContext = adUnitInfo.context;
                if (adUnitContext == null) {
                    View view = adUnitInfo.webView;
                    if (view != null) {
                        adUnitContext = view.getContext();
                    } else {
                        adUnitContext = null;
                    }
                }
                return adUnitContext;
            default:
                // Any kind other than 0 or 1 returns the BridgeWebView's hostContext.
                return ((BridgeWebView) this.source).hostContext;
        }
    }

    @Override
    public final WebView getWebView() {
        switch (this.kind) {
            case 0:
                return ((TJWebViewActivity) this.source).g;
            case 1:
                return ((AdUnitState) this.source).webView;
            default:
                return (BridgeWebView) this.source;
        }
    }
}
