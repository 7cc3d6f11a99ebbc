/*
 * Starts the stored MediaPlayer as soon as preparation reports finished, so playback begins only
 * once the player is ready.
 */
package app.backpress;

import android.media.MediaPlayer;

public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    public final MediaPlayer mediaPlayer;

    public PlayerPreparedListener(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        this.mediaPlayer.start();
    }
}
