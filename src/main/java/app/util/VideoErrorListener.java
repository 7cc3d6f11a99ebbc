/*
 * Single callback that reports a video error for a placement, with its message.
 */
package app.util;

import com.tapjoy.TJPlacement;

public interface VideoErrorListener {
    void onVideoError(TJPlacement placement, String errorMessage);
}
