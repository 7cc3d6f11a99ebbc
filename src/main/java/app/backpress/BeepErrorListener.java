/*
 * Handles a MediaPlayer playback error by logging both error codes, then stopping and releasing
 * that player and reporting the error as handled.
 */
package app.backpress;

import android.media.MediaPlayer;
import android.util.Log;

public final class BeepErrorListener implements MediaPlayer.OnErrorListener {
    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        Log.w("TAG", "Failed to beep " + what + ", " + extra);
        mp.stop();
        mp.release();
        return true;
    }
}
