/*
 * Gesture detector built with a no-op listener that keeps a reference to a banner or MRAID web
 * view state as its handler, plus a free tag slot. Both constructors are identical apart from the
 * handler type, and both turn long-press detection off.
 */
package ad.parser;

import android.content.Context;
import android.view.GestureDetector;

public final class TouchGestureDetector
extends GestureDetector {
    public Object tag;
    public final GestureHandler gestureHandler;

    public TouchGestureDetector(Context context, BannerWebViewState mraidBannerPresenter) {
        super(context, (GestureDetector.OnGestureListener)((Object)new GestureDetector.SimpleOnGestureListener()));
        this.gestureHandler = mraidBannerPresenter;
        this.setIsLongpressEnabled(false);
    }

    public TouchGestureDetector(Context context, MraidWebViewState mraidBannerPresenter) {
        super(context, (GestureDetector.OnGestureListener)((Object)new GestureDetector.SimpleOnGestureListener()));
        this.gestureHandler = mraidBannerPresenter;
        this.setIsLongpressEnabled(false);
    }
}
