// Stand-in for an obfuscated bitmap-callback interface of an unidentified library (not served here).
package W0;

import android.graphics.Bitmap;

public interface b_2 {
    void onBitmapLoaded(Bitmap bitmap, z3.a_2 request);
}
