/*
 * Contract for looking up and storing decoded bitmaps by their source URL.
 */
package app.content;

import android.graphics.Bitmap;

import java.net.URL;

public interface BitmapCache {
    Object fetch(URL url);

    void store(URL url, Bitmap bitmap);
}
