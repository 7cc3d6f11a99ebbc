/*
 * LRU cache of bitmaps keyed by string. Its size is counted in bytes, since each entry weighs its
 * bitmap's allocation byte count.
 */
package media;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapCache extends LruCache<String, Bitmap> {
	
	@Override
	public int sizeOf(String key, Bitmap value) {
		return value.getAllocationByteCount();
	}
	
	public BitmapCache(int maxSize) {
		super(maxSize);
	}
}
