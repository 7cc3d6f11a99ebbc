/*
 * Routes clicks for a video ad view, with mode selecting one of two behaviors. In mode 0 the
 * clicked view's id picks an action on the shared player state: pause, play, resume, replay,
 * dialog close or play/pause toggle, with listeners told about play and control clicks. Any other
 * mode drives the stage flow: it closes the ad at stage 2, moves stage 0 to an end-card-only
 * layout, and reschedules the auto-hide task.
 */
package ad.parser;

import android.view.View;

import java.lang.ref.Reference;

import errorpanel.SubscriptionState;
import videoad.VideoAdData;
import videoad.VideoListener;
import views.MediaHolder;

public final class ClickHandler implements View.OnClickListener {
    public final int mode;
    public final AdVideoView owner;

    public ClickHandler(AdVideoView owner, int n) {
        this.mode = n;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int n = this.mode;
        if (n == 0) {
            AdVideoView adVideoView = this.owner;
            // With no player state attached, every button in mode 0 is ignored.
            if (adVideoView.playerState == null) {
                return;
            }
            n = view.getId();
            if (n == AdVideoView.PAUSE_BUTTON) {
                VideoPlayerState videoPlayerState = (VideoPlayerState) adVideoView.playerState;
                // Pausing only happens when playState is 1, but the control listener is told of
                // the click with code 2 either way.
                if (videoPlayerState.playState == 1) {
                    VideoPlayer videoPlayer = videoPlayerState.player;
                    if (videoPlayer != null) {
                        videoPlayer.pause();
                    }
                    videoPlayerState.onPaused();
                }
                ControlClickListener listener = videoPlayerState.listener;
                if (listener != null) {
                    listener.onControlClick(view, 2);
                }
            } else if (n == AdVideoView.PLAY_BUTTON) {
                VideoPlayerState videoPlayerState = (VideoPlayerState) adVideoView.playerState;
                videoPlayerState.resetPlayback();
                Reference viewRef = videoPlayerState.viewRef;
                if (viewRef != null) {
                    AdVideoView referencedView = (AdVideoView) viewRef.get();
                    if (referencedView != null) {
                        // Setting visibility 0 (View.VISIBLE) shows the image again while playback
                        // restarts, but only if the weakly held view still exists.
                        referencedView.mediaHolder.getImageView().setVisibility(0);
                    }
                }
                AdActionHandler adHandler = videoPlayerState.adHandler;
                if (adHandler != null) {
                    // Play and replay notify the ad's video listener through the payload's ad
                    // data, which must be a VideoAdData.
                    VideoAdData videoAdData = (VideoAdData) ((SubscriptionState) adHandler.payload).adData;
                    VideoListener listener = videoAdData.listener;
                    if (listener != null) {
                        listener.onVideoPlay(videoAdData);
                    }
                }
            } else if (n == AdVideoView.RESUME_BUTTON) {
                VideoPlayerState videoPlayerState = (VideoPlayerState) adVideoView.playerState;
                // Resume only acts from playState 1 and moves it to 2; play controls are shown
                // only while the weakly held dialog is still alive.
                if (videoPlayerState.playState == 1) {
                    videoPlayerState.prepareResume();
                    videoPlayerState.playState = 2;
                    Reference dialogRef = videoPlayerState.dialogRef;
                    if (dialogRef != null && (PopupDialog) dialogRef.get() != null) {
                        videoPlayerState.controls.showPlayControls();
                    }
                }
            } else if (n == AdVideoView.REPLAY_BUTTON) {
                VideoPlayerState videoPlayerState = (VideoPlayerState) adVideoView.playerState;
                Reference dialogRef = videoPlayerState.dialogRef;
                // Replay restarts playback and hides the controls only when the dialog exists, but
                // the listener is told of play regardless.
                if (dialogRef != null && (PopupDialog) dialogRef.get() != null) {
                    videoPlayerState.resetPlayback();
                    videoPlayerState.controls.hideControls();
                }
                AdActionHandler adHandler = videoPlayerState.adHandler;
                if (adHandler != null) {
                    VideoAdData videoAdData = (VideoAdData) ((SubscriptionState) adHandler.payload).adData;
                    VideoListener listener = videoAdData.listener;
                    if (listener != null) {
                        listener.onVideoPlay(videoAdData);
                    }
                }
            } else if (n == AdVideoView.DIALOG_CLOSE_BUTTON) {
                Reference dialogRef = ((VideoPlayerState) adVideoView.playerState).dialogRef;
                PopupDialog popupDialog = dialogRef == null ? null : (PopupDialog) dialogRef.get();
                // The dialog is dismissed only if it still exists and is showing, so a second tap
                // does nothing.
                if (popupDialog != null && popupDialog.isShowing()) {
                    popupDialog.dismiss();
                }
            } else if (n == AdVideoView.PLAY_PAUSE_BUTTON) {
                VideoPlayerState videoPlayerState = (VideoPlayerState) adVideoView.playerState;
                VideoPlayer videoPlayer = videoPlayerState.player;
                if (videoPlayer == null) {
                    // Without a player only the paused flag flips, so a later player has no pause
                    // to apply until the code reads that flag.
                    videoPlayerState.paused ^= true;
                } else {
                    boolean playing = videoPlayer.isPlaying();
                    VideoControls controls = videoPlayerState.controls;
                    // With a player the flag and the control icon follow the player's actual state
                    // rather than the old flag.
                    if (playing) {
                        videoPlayerState.player.pauseVideo();
                        controls.setPaused(true);
                        videoPlayerState.paused = true;
                    } else {
                        videoPlayerState.player.resumeVideo();
                        controls.setPaused(false);
                        videoPlayerState.paused = false;
                    }
                }
            }
            return;
        }
        AdVideoView adVideoView = this.owner;
        // A pending hide task is cancelled first so a click always restarts the timer rather than
        // stacking a second one.
        adVideoView.removeCallbacks(adVideoView.hideRunnable);
        int stage = adVideoView.stage;
        if (stage == 2) {
            adVideoView.closeAd();
        } else {
            // Only stage 0 switches to stage 2, hiding image, progress, controls, skip and
            // call-to-action (8 is View.GONE) and showing just the end card; stage 1 falls through
            // and only reschedules.
            if (stage == 0 && stage != 2) {
                adVideoView.stage = 2;
                MediaHolder mediaHolder = adVideoView.mediaHolder;
                mediaHolder.getImageView().setVisibility(8);
                mediaHolder.getProgressBarView().setVisibility(8);
                adVideoView.controlsView.setVisibility(8);
                adVideoView.skipView.setVisibility(8);
                adVideoView.endCardView.setVisibility(0);
                adVideoView.ctaView.setVisibility(8);
            }
            // The hide task runs 4000 ms after the latest click unless another click cancels it
            // first.
            adVideoView.postDelayed(adVideoView.hideRunnable, 4000L);
        }
    }
}
