/*
 * Post-processes a parsed ad response according to the type fixed at construction, caching the
 * ad's assets before the response is handed back. Type 0 treats the response as an interstitial
 * and runs cacheAdAssets on its banner. Every other type treats it as a standard banner and only
 * starts loading its adChoices image. When there is no banner and no errors, NO_AD goes to
 * taggedAction and null is returned. cacheAdAssets branches on the concrete ad class and gathers
 * the needed ImageData into one list for ImageLoader, tagged with slot and banner id; image
 * banners first use selectBestImage to choose portrait and landscape images that fit the display.
 */
package ad.parser;

import android.content.Context;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

import logging.AdLog;
import media.ImageData;
import media.VideoData;
import response.ResponseErrors;
import app.session.BindingHolder;
import app.session.TaggedAction;
import ui.ScreenUtils;
import util.BitmapUtils;

public final class AdResultProcessor extends BitmapUtils {
    public final int type;

    public AdResultProcessor(int type) {
        super();
        this.type = type;
    }

    @Override
    public final BaseResult processResult(BaseResult baseResult, AdContext adContext, TaggedAction taggedAction, Context context) {
        // Any value other than 0 falls to default and is cast to BannerResponse, so a response of
        // the other class throws ClassCastException.
        switch (this.type) {
            case 0:
                InterstitialResponse nativeAdResult = (InterstitialResponse) baseResult;
                AdResult result = nativeAdResult.banner;
                if (result == null) {
                    ResponseErrors error = nativeAdResult.errors;
                    // A missing banner with a non-empty error list is still returned so the caller
                    // sees the errors; only "no banner and no errors" is NO_AD.
                    if (error == null || error.list.isEmpty()) {
                        taggedAction.onError(ErrorCode.NO_AD);
                        return null;
                    }
                    return nativeAdResult;
                } else if (cacheAdAssets(context, adContext, result)) {
                    return nativeAdResult;
                } else {
                    taggedAction.onError(ErrorCode.CACHE_FAILED);
                    return null;
                }
            default:
                BannerResponse factory = (BannerResponse) baseResult;
                StandardBanner ad = factory.banner;
                if (ad == null) {
                    ResponseErrors error = factory.errors;
                    // With no banner but some errors, this falls through and returns the response
                    // unchanged.
                    if (error == null || error.list.isEmpty()) {
                        taggedAction.onError(ErrorCode.NO_AD);
                        return null;
                    }
                } else {
                    // Only the adChoices image is loaded for standard banners; their other assets
                    // are left as parsed.
                    BindingHolder nativeAdImageData = ad.adChoices;
                    if (nativeAdImageData != null) {
                        ImageData image = (ImageData) nativeAdImageData.value;
                        WeakHashMap cache = ImageLoader.cache;
                        ArrayList<ImageData> images = new ArrayList<>();
                        images.add(image);
                        ImageLoader imageLoader = ImageLoader.with(images);
                        imageLoader.slotId = adContext.slotId;
                        imageLoader.bannerId = ad.id;
                        imageLoader.load(context);
                    }
                }
                return factory;
        }
    }

    // Picks the image that covers the largest area once fitted into the display
    public static ImageData selectBestImage(ArrayList<ImageData> arrayList, int display_width, int display_height) {
        if (arrayList.size() == 0) {
            return null;
        }
        // Guards the division in screen_ratio; a zero dimension yields null rather than NaN or
        // Infinity comparisons.
        if (display_height == 0 || display_width == 0) {
            AdLog.debug(null, "InterstitialAdResultProcessor: Display size is zero");
            return null;
        }
        ImageData selectedImage = null;
        float f = 0.0f;
        float screen_width = (float) display_width;
        float screen_height = (float) display_height;
        float screen_ratio = screen_width / screen_height;
        Iterator<ImageData> it = arrayList.iterator();
        while (it.hasNext()) {
            ImageData img = (ImageData) it.next();
            // Images without a positive width and height are skipped, so the result is null when
            // no image has a usable size.
            if (img.width > 0) {
                if (img.height > 0) {
                    float imageWidth = (float) img.width;
                    float imageHeight = (float) img.height;
                    float image_ratio = imageWidth / imageHeight;
                    // Images are only scaled down, never up. On a 1080x1920 screen (ratio 0.5625)
                    // a 1200x800 image (ratio 1.5) is capped to width 1080, height 720, area
                    // 777600; a 400x1000 image (ratio 0.4) keeps height 1000 and width 400, area
                    // 400000.
                    if (screen_ratio < image_ratio) {
                        if (imageWidth > screen_width) {
                            imageWidth = screen_width;
                        }
                        imageHeight = imageWidth / image_ratio;
                    } else {
                        if (imageHeight > screen_height) {
                            imageHeight = screen_height;
                        }
                        imageWidth = imageHeight * image_ratio;
                    }
                    float img_CS = imageWidth * imageHeight;
                    // Strict comparison keeps the earlier image when two fitted areas tie.
                    if (img_CS > f) {
                        f = img_CS;
                        selectedImage = img;
                    }
                }
            }
        }
        return selectedImage;
    }

    /**
     * Returns whether the ad is usable after its assets are requested; ad classes other than the
     * three handled here return false.
     */
    public static boolean cacheAdAssets(Context context, AdContext adContext, AdResult adUnit) {
        ImageLoader iml;
        if (adUnit instanceof InterstitialAdResult) {
            InterstitialAdResult interstitial = (InterstitialAdResult) adUnit;
            ArrayList<ImageData> imageDataList = new ArrayList();
            VideoBanner promo = interstitial.promo;
            if (promo != null) {
                ImageData i = promo.preview;
                if (i != null) {
                    imageDataList.add(i);
                }
                VideoData v = (VideoData) promo.media;
                // Only cacheable video is requested; the video list goes to l0_2 and a(context),
                // and if cachedData is still null afterwards while videoRequired is set, the
                // interstitial fails before any image is loaded.
                if (v != null && v.cacheable) {
                    ArrayList<MediaRequest> dataList = new ArrayList();
                    dataList.add(new MediaRequest(v, MediaType.VIDEO));
                    new androidx.camera.core.impl.l0_2(dataList).a(context);
                    boolean cached = v.cachedData != null;
                    if (!cached && interstitial.videoRequired) {
                        return false;
                    }
                }
            }
            ImageData i = interstitial.image;
            if (i != null) {
                imageDataList.add(i);
            }
            i = interstitial.icon;
            if (i != null) {
                imageDataList.add(i);
            }
            i = interstitial.closeIcon;
            if (i != null) {
                imageDataList.add(i);
            }
            i = interstitial.background;
            if (i != null) {
                imageDataList.add(i);
            }
            BindingHolder be = interstitial.adChoices;
            if (be != null) {
                imageDataList.add((ImageData) be.value);
            }
            i = interstitial.style.logo;
            if (i != null) {
                imageDataList.add(i);
            }
            ArrayList<InterstitialCard> cards = interstitial.cards;
            if (!cards.isEmpty()) {
                Iterator it = cards.iterator();
                while (it.hasNext()) {
                    i = ((InterstitialCard) it.next()).image;
                    if (i != null) {
                        imageDataList.add(i);
                    }
                }
            }
            // A chained next ad that fails to cache is dropped instead of failing this
            // interstitial.
            if (interstitial.nextAd != null && !cacheAdAssets(context, adContext, interstitial.nextAd)) {
                interstitial.nextAd = null;
            }
            if (imageDataList.size() > 0) {
                iml = ImageLoader.with(imageDataList);
                iml.slotId = adContext.slotId;
                iml.bannerId = interstitial.id;
                iml.load(context);
            }
            // Interstitials succeed even when no image was collected.
            return true;
        } else if (adUnit instanceof ImageBanner) {
            ImageBanner ad = (ImageBanner) adUnit;
            ArrayList<ImageData> arrayList = new ArrayList();
            Point dp = ScreenUtils.getDisplaySize(context);
            Point point = dp;
            // Portrait always uses the shorter display side as width and the longer as height,
            // whatever the current orientation; for a 1920x1080 display it fits against 1080x1920,
            // and landscape below against 1920x1080.
            ImageData imageDataPortrait = selectBestImage(new ArrayList(ad.portraitImages), Math.min(point.x, point.y), Math.max(point.x, point.y));
            if (imageDataPortrait != null) {
                arrayList.add(imageDataPortrait);
                ad.portraitImage = imageDataPortrait;
            }
            point = dp;
            ImageData imageDataLandscape = selectBestImage(new ArrayList(ad.landscapeImages), Math.max(point.x, point.y), Math.min(point.x, point.y));
            if (imageDataLandscape != null) {
                arrayList.add(imageDataLandscape);
                ad.landscapeImage = imageDataLandscape;
            }
            // The close icon is only loaded when at least one main image was chosen.
            if (!(imageDataPortrait == null && imageDataLandscape == null)) {
                ImageData i2 = ad.closeIcon;
                if (i2 != null) {
                    arrayList.add(i2);
                }
            }
            BindingHolder be2 = ad.adChoices;
            if (be2 != null) {
                arrayList.add((ImageData) be2.value);
            }
            // Nothing to load means the banner cannot be shown.
            if (arrayList.size() <= 0) {
                return false;
            }
            iml = ImageLoader.with(arrayList);
            iml.slotId = adContext.slotId;
            iml.bannerId = ad.id;
            iml.load(context);
            // Checked right after load: if neither chosen image has a bitmap, the banner is
            // reported unusable.
            if ((imageDataPortrait == null || imageDataPortrait.getBitmap() == null) && (imageDataLandscape == null || imageDataLandscape.getBitmap() == null)) {
                return false;
            }
            return true;
        } else if (!(adUnit instanceof HtmlBanner)) {
            return false;
        } else {
            HtmlBanner ad2 = (HtmlBanner) adUnit;
            ArrayList<ImageData> imageDataList2 = new ArrayList();
            BindingHolder be3 = ad2.adChoices;
            if (be3 != null) {
                imageDataList2.add((ImageData) be3.value);
            }
            ImageData i3 = ad2.closeIcon;
            if (i3 != null) {
                imageDataList2.add(i3);
            }
            // The loader is started even when the list is empty; HTML banners always report
            // success.
            ImageLoader iml2 = ImageLoader.with(imageDataList2);
            iml2.slotId = adContext.slotId;
            iml2.bannerId = ad2.id;
            iml2.load(context);
            return true;
        }
    }
}
