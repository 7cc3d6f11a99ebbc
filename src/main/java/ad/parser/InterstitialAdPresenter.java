/*
 * Presents an ImageBanner full-screen inside a supplied container. onCreate builds a BannerLoader
 * and an ImageViewPresenter bound to a new AdView2 that fills the container. attachView and
 * detachView set the active flag, start or stop rich-media tracking and bind or unbind the image
 * cache on that view. release tears down the loader and tracker. attachView touches the view only
 * after onCreate has stored the presenter and while that presenter is still reachable.
 */
package ad.parser;

import android.content.Intent;
import android.widget.FrameLayout;

import com.my.target.common.MyTargetActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import callbacks.PresenterListener;

public final class InterstitialAdPresenter extends BaseAdPresenter {
    public BannerLoader loader;
    public WeakReference presenter;
    public final ImageCache imageCache;
    public final ImageBanner ad;
    public RichMediaTracker richMedia;

    public InterstitialAdPresenter(ImageBanner interstitialAdBanner, AdBase adBase) {
        super(adBase);
        this.ad = interstitialAdBanner;
        // One cache per presenter, configured from the banner's view settings.
        this.imageCache = ImageCache.create(this.ad.viewSettings);
    }

    @Override
    public final boolean isClosable() {
        return this.ad.closable;
    }

    @Override
    public final void onCreate(MyTargetActivity activity, Intent intent, FrameLayout adContainer) {
        super.onCreate(activity, intent, adContainer);
        BannerLoader layout = BannerLoader.create(this.ad, 2, null, adContainer.getContext());
        this.loader = layout;
        PresenterListener adPresenterListener = new PresenterListener(this);
        AdView2 mediaAdView = new AdView2(adContainer.getContext());
        ImageViewPresenter imagePresenter = new ImageViewPresenter(mediaAdView, adPresenterListener);
        // Only a weak reference is kept so the presenter can be collected with its view
        this.presenter = new WeakReference<>(imagePresenter);
        imagePresenter.setBanner(this.ad);
        // -1 is MATCH_PARENT for both dimensions, so the ad view fills the container.
        adContainer.addView(mediaAdView, new FrameLayout.LayoutParams(-1, -1));
    }

    @Override
    public final void attachView() {
        this.active = true;
        Reference presenter = this.presenter;
        if (presenter != null) {
            // If the presenter has been collected, only the active flag changes.
            ImageViewPresenter imagePresenter = (ImageViewPresenter) presenter.get();
            if (imagePresenter != null) {
                AdView2 adView = imagePresenter.view;
                if (this.richMedia != null) {
                    this.richMedia.start(adView);
                }
                this.imageCache.bind(adView);
                // Refresh runs after bind so it applies to the newly attached view.
                this.imageCache.refresh();
            }
        }
    }

    @Override
    public final void detachView() {
        this.active = false;
        if (this.richMedia != null) {
            this.richMedia.stop();
        }
        // Binding null detaches the cache from the view while the ad is not shown.
        this.imageCache.bind(null);
    }

    @Override
    public final void release() {
        this.created = false;
        this.activity = null;
        this.controller.reset();
        this.container = null;
        if (this.richMedia != null) {
            this.richMedia.stop();
            // Clearing the field makes later attach or detach calls skip rich-media tracking.
            this.richMedia = null;
        }
        if (this.loader != null) {
            this.loader.destroy();
        }
    }
}
