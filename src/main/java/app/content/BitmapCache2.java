/*
 * Caches bitmaps by URL in a size-bounded LinkedHashMap held by an LruCache2, using two levels of
 * locking. The cache object's lock covers every map lookup, insertion and eviction. Each
 * CacheEntry's own lock covers its bitmap, so store can assign the bitmap after releasing the map
 * lock.
 */
package app.content;

import android.graphics.Bitmap;

import cache.LruCache2;

import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class BitmapCache2 implements BitmapCache {
    public final LruCache2 cache;

    public BitmapCache2(LruCache2 cache) {
        this.cache = cache;
    }

    @Override
    public final Object fetch(URL url) {
        CacheEntry slot;
        synchronized (this.cache) {
            slot = (CacheEntry) ((LinkedHashMap) this.cache.map).get(url);
        }
        if (slot != null) {
            synchronized (slot) {
                return slot.bitmap;
            }
        }
        return null;
    }

    @Override
    public final void store(URL url, Bitmap bitmap) {
        CacheEntry slot;
        synchronized (this.cache) {
            LruCache2 lruCache = this.cache;
            slot = (CacheEntry) ((LinkedHashMap) lruCache.map).get(url);
            if (slot == null) {
                // The slot is put in the map before its bitmap is set, so a fetch racing with this
                // store may find the slot and return null.
                slot = new CacheEntry();
                ((LinkedHashMap) lruCache.map).put(url, slot);
                // Evict the oldest entries beyond the maximum size
                int excess = ((LinkedHashMap) lruCache.map).size() - lruCache.maxSize;
                // Removes entries from the front of iteration order until the size is back at
                // maxSize; with maxSize 3 and four entries after the put, excess is 1 and only the
                // first entry goes.
                if (excess > 0) {
                    Iterator it = ((LinkedHashMap) lruCache.map).entrySet().iterator();

                    while (excess > 0 && it.hasNext()) {
                        --excess;
                        it.next();
                        it.remove();
                    }
                }
            }
        }

        synchronized (slot) {
            slot.bitmap = bitmap;
        }
    }
}
