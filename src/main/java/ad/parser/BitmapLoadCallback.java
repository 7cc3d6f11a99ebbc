/*
 * Handles the outcome of one image load and signals the caller once a shared pending-load counter
 * reaches zero. On success it stores the bitmap in the shared LRU cache or on the entry itself,
 * fills in missing sizes, and reports a size mismatch to the logger and the error reporter. Each
 * callback decrements the counter exactly once on either path, so only the last load to finish
 * fires the listener.
 */
package ad.parser;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import logging.AdLogger;
import media.ImageData;
import reporting.ErrorBuilder;

public final class BitmapLoadCallback implements LoadCallback {
    public final AtomicInteger bitmapLoaderCount;
    public final ImageData cacheEntry;
    public final ResultListener callback;
    public final Context context;
    public final String imageUrl;
    public final LogSink logger;
    public final ErrorTracker tracker;

    public BitmapLoadCallback(ErrorTracker errorTracker, ImageData imageData, String string, Context context, LogSink logSink, AtomicInteger atomicInteger, ResultListener resultListener) {
        this.tracker = errorTracker;
        this.cacheEntry = imageData;
        this.imageUrl = string;
        this.context = context;
        this.logger = logSink;
        this.bitmapLoaderCount = atomicInteger;
        this.callback = resultListener;
    }

    @Override
    public final void onError() {
        // A failed load is logged with the URL and still counts as finished, and the listener is
        // told true even when loads fail.
        this.logger.writer.write(0, 1, 4001, "imageUrl=" + this.imageUrl);
        if (this.bitmapLoaderCount.decrementAndGet() == 0) {
            this.callback.onResult(true);
        }
    }

    @Override
    public final void onSuccess(Object object) {
        Bitmap bitmap = (Bitmap) object;
        ImageData imageData = this.cacheEntry;
        // Cached entries keep the bitmap in the shared static cache; a null bitmap removes any
        // stale entry for that key.
        if (imageData.cached) {
            LruCache bitmapCache = ImageData.bitmapCache;
            String key = imageData.key;
            if (bitmap == null) {
                bitmapCache.remove(key);
            } else {
                bitmapCache.put(key, bitmap);
            }
        } else {
            imageData.extra = bitmap;
        }
        // A null bitmap ends here so no size check runs on it, but it still counts toward the
        // pending total.
        if (bitmap == null) {
            if (this.bitmapLoaderCount.decrementAndGet() == 0) {
                this.callback.onResult(true);
            }
            return;
        }
        int n = bitmap.getWidth();
        int n2 = bitmap.getHeight();
        CacheKey cacheKey = this.cacheEntry;
        // Sizes missing from the JSON are taken from the loaded bitmap
        if (cacheKey.height == 0 || cacheKey.width == 0) {
            cacheKey.height = n2;
            cacheKey.width = n;
        }
        int n3 = cacheKey.width;
        int n4 = cacheKey.height;
        if (n3 != n || n4 != n2) {
            String message = String.format(Locale.getDefault(), "JSON image params (%d x %d) differ than loaded bitmap params (%d x %d)", Integer.valueOf(n3), Integer.valueOf(n4), Integer.valueOf(n), Integer.valueOf(n2));
            if (AdLogger.enabled) {
                Log.w("[myTarget]", AdLogger.format(null, message));
            }
            ErrorBuilder errorBuilder = ErrorBuilder.ofMessage("Bad value");
            errorBuilder.message = message;
            // A negative tracker code is sent as 0, for example -1 becomes 0.
            errorBuilder.code = Math.max(this.tracker.errorCode, 0);
            errorBuilder.url = this.imageUrl;
            errorBuilder.category = this.tracker.category;
            errorBuilder.send(this.context);
        }
        // The decrement comes after the report, so the listener never fires before a mismatch has
        // been sent.
        if (this.bitmapLoaderCount.decrementAndGet() != 0) {
            return;
        }
        this.callback.onResult(true);
    }
}
