/*
 * Declares transform, producing a Bitmap from a Drawable and two ints; DEFAULT refers to the
 * LazyTransformBitmap singleton.
 */
package app.pattern;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface BitmapTransformation {
    public static final LazyTransformBitmap DEFAULT = LazyTransformBitmap.INSTANCE;

    Bitmap transform(Drawable drawable, int i, int i2);
}
