/*
 * Forwards MediaPlayer video size changes, with the new width and height, to a static handler for
 * the stored view. The view is cast to L8_2 or V6_2 according to the selector.
 */
package app.tasks2;

import android.media.MediaPlayer;
import android.view.View;

import com.inmobi.media.L8_2;
import com.inmobi.media.V6_2;

public final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    public final int case_selector;
    public final View view;

    public VideoSizeListener(View view2, int case_selector2) {
        this.case_selector = case_selector2;
        this.view = view2;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i2) {
        // A view of the wrong class for its selector fails with a ClassCastException.
        switch (this.case_selector) {
            case 0:
                L8_2.c((L8_2) this.view, mediaPlayer, i, i2);
                return;
            default:
                V6_2.a((V6_2) this.view, mediaPlayer, i, i2);
                return;
        }
    }
}
