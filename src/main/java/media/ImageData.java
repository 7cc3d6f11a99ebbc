/*
 * Image media item whose bitmap lives either in the inherited data field or in one static LRU
 * cache shared by all instances, keyed by url. moveToCache switches an item from the first place
 * to the second once, and getBitmap reads from whichever the cached flag selects. A bitmap evicted
 * from the cache reads back as null.
 */
package media;

import android.graphics.Bitmap;

import java.util.Objects;

import ad.parser.MediaData;

public final class ImageData extends MediaData {
	public volatile boolean cached;
	/**
	 * 30 * 1024 * 1024 = 31457280 bytes, matching how BitmapCache weighs its entries.
	 */
	public static volatile BitmapCache bitmapCache = new BitmapCache(30 * 1024 * 1024);
	
	public ImageData(String url) {
		super(url);
	}
	
	public static ImageData create(int widthPx,
	                               int heightPx,
	                               String          url) {
		ImageData data = new ImageData(url);
		data.width = widthPx;
		data.height = heightPx;
		return data;
	}
	
	public Bitmap getBitmap() {
		if (cached) return bitmapCache.get(url);
		return (Bitmap) data;
	}
	
	/**
	 * cached is set before the bitmap is checked. A call made while data is null still routes
	 * later getBitmap calls to the cache lookup by url; repeat calls return at once.
	 */
	public void moveToCache() {
		if (true == cached) return;
		
		cached = true;
		Bitmap bitmap = (Bitmap) data;
		if (null != bitmap) {
			data = null;
			bitmapCache.put(url, bitmap);
		}
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (null == o || ImageData.class != o.getClass()) return false;
		if (!super.equals(o)) return false;
		ImageData items = (ImageData) o;
		return cached == items.cached;
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), cached);
	}
	
	@Override
	public String toString() {
		// Calls getBitmap, so printing a cached item performs a cache get, which counts as a use
		// in LRU order.
		return "ImageData{" +
			       "url='" + url + '\'' +
			       ", width=" + width +
			       ", height=" + height +
			       ", bitmap=" + getBitmap() +
			       '}';
	}
}
