/*
 * Frees a MediaPlayer's native resources as soon as playback finishes; the player cannot be used
 * after release().
 */
package app.backpress;

import android.media.MediaPlayer;

/**
 * Releases the beep's player once it has played; a new player is made for every scan.
 */
public final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public final void onCompletion(MediaPlayer mp) {
        mp.release();
    }
}
