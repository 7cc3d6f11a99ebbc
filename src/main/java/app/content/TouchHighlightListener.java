/*
 * Gives a view press feedback through a background drawable or an OverlayView, plus a separate
 * released look. ACTION_DOWN (0) swaps in the pressed visual after clearing the released overlay
 * and background. ACTION_UP (1) hides the pressed overlay and applies the released visual only
 * when the finger lifts outside the view's bounds.
 */
package app.content;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

public final class TouchHighlightListener implements View.OnTouchListener {
    public final BitmapDrawable pressedBackground;
    public final OverlayView pressedOverlay;
    public final BitmapDrawable releasedBackground;
    public final OverlayView releasedOverlay;

    public TouchHighlightListener(OverlayView pressed, BitmapDrawable pressedBackground, OverlayView released, BitmapDrawable releasedBackground) {
        this.pressedOverlay = pressed;
        this.pressedBackground = pressedBackground;
        this.releasedOverlay = released;
        this.releasedBackground = releasedBackground;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean tookInside;
        boolean tookOutside = false;
        if (event.getAction() == 0) {
            // Clearing happens only when a pressed visual exists, so a listener with neither
            // pressed field leaves the current look alone on press.
            if (!(this.pressedOverlay == null && this.pressedBackground == null)) {
                if (this.releasedOverlay != null) {
                    this.releasedOverlay.hide();
                    // 4 is View.INVISIBLE.
                    this.releasedOverlay.setVisibility(4);
                }
                view.setBackground(null);
            }
            if (this.pressedBackground != null) {
                view.setBackground(this.pressedBackground);
            } else if (this.pressedOverlay != null) {
                // The overlay is used only when no pressed background is given; 0 is View.VISIBLE.
                this.pressedOverlay.setVisibility(0);
                this.pressedOverlay.active = true;
                this.pressedOverlay.show();
            }
        } else if (event.getAction() == 1) {
            float x = event.getX();
            float y = event.getY();
            // True when the lift point lies outside the view: for a 100×50 view, up at (120, 10)
            // gives true and up at (50, 10) gives false.
            tookInside = x < 0.0f || x >= ((float) view.getWidth()) || y < 0.0f || y >= ((float) view.getHeight());
            if (tookInside) {
                // On an outside lift the released background wins; failing that, a pressed
                // background is removed so the view has none.
                if (this.releasedBackground != null) {
                    view.setBackground(this.releasedBackground);
                } else if (this.pressedBackground != null) {
                    view.setBackground(null);
                }
            }
            if (this.pressedOverlay != null) {
                this.pressedOverlay.hide();
                this.pressedOverlay.setVisibility(4);
            }
            if (!(this.pressedOverlay == null && this.pressedBackground == null) && this.releasedOverlay != null && tookInside) {
                tookOutside = true;
            }
            if (tookOutside) {
                this.releasedOverlay.setVisibility(0);
                this.releasedOverlay.active = true;
                this.releasedOverlay.show();
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling, such as
        // clicks, still runs.
        return false;
    }
}
