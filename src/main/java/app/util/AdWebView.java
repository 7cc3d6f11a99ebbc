/*
 * A WebView set up for ad content: the constructor turns off scrolling and scrollbars, enables
 * JavaScript and DOM storage, lets media play without a user gesture and makes the background
 * transparent, and destroy takes the view out of the hierarchy before releasing it.
 */
package app.util;


import android.content.Context;
import android.view.GestureDetector;
import android.view.ViewGroup;
import android.webkit.WebView;

public final class AdWebView extends WebView {
    public AdWebView(Context context) {
        super(context);
        setScrollContainer(false);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        new GestureDetector(new GestureDetector.SimpleOnGestureListener());
        if (getSettings() != null) {
            getSettings().setJavaScriptEnabled(true);
            getSettings().setDomStorageEnabled(true);
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        // Color value 0 has zero alpha, so whatever lies behind the view shows through.
        setBackgroundColor(0);
    }

    @Override // android.webkit.WebView
    public final void destroy() {
        removeAllViews();
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup != null) {
            viewGroup.removeView(this);
        }
        super.destroy();
    }
}
