/*
 * A View that draws overlay layers and graphics on top of an image of known size, mapping image
 * coordinates to view coordinates. Callers set the image size and mirroring with setImageInfo. On
 * the next draw, updateTransformation works out one uniform scale and a centring offset so the
 * image fills the view. onDraw then draws every OverlayLayer, followed by every OverlayGraphic,
 * while holding lock. OverlayGraphic.translateX maps x values with the same scale, offset and
 * flip.
 */
package com.gardevex.qrbarcodescannerlite.util.scanning;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import overlaydata.GraphicData;

import overlay.OverlayLayoutChangeListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ui.GraphicOverlayTouchListener;

public class GraphicOverlay extends View {
    public boolean isFlipped;
    /**
     * Guards the image size, the flip flag and both lists between setImageInfo, clear and onDraw.
     */
    public final Object lock = new Object();
    public float scale = 1.0f;
    public int imageWidth;
    public int imageHeight;
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    /**
     * Starts true so the first draw with a valid size computes the transform. setImageInfo sets it
     * true again.
     */
    public boolean needsUpdate = true;
    public final List<OverlayLayer> layers = new ArrayList<>();
    public final List<OverlayGraphic> graphics = new ArrayList<>();
    public final Matrix transformMatrix = new Matrix();

    @SuppressLint("ClickableViewAccessibility")
    public GraphicOverlay(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        addOnLayoutChangeListener(new OverlayLayoutChangeListener(this));
        setOnTouchListener(new GraphicOverlayTouchListener(this));
    }

    /**
     * Non-positive sizes are rejected before the lock is taken, so a stored size is always
     * positive once set. postInvalidate may be called from any thread.
     */
    public void setImageInfo(int imageWidth, int imageHeight, boolean isFlipped) {
        if (imageWidth <= 0) {
            throw new IllegalStateException("image width must be positive");
        }
        if (imageHeight <= 0) {
            throw new IllegalStateException("image height must be positive");
        }
        synchronized (this.lock) {
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            this.isFlipped = isFlipped;
            this.needsUpdate = true;
        }
        postInvalidate();
    }

    public int getImageHeight() {
        return this.imageHeight;
    }

    public int getImageWidth() {
        return this.imageWidth;
    }

    // Scales the image to fill the view, centres the overflow and mirrors it when flipped.
    public final void updateTransformation() {
        // Example: a 1080x1920 view with a 480x640 image gives f = 0.75. Since 0.5625 is not
        // greater than 0.75, scale = 1920 / 640 = 3 and offsetX = (1440 - 1080) / 2 = 180. The
        // scaled image is 1440 wide, with 180 cropped on each side.
        if (this.needsUpdate && this.imageWidth > 0 && this.imageHeight > 0) {
            float width = getWidth();
            float height = getHeight();
            float f = (float) this.imageWidth / this.imageHeight;
            if (width / height > f) {
                this.scale = (float) getWidth() / this.imageWidth;
                this.offsetY = ((getWidth() / f) - getHeight()) / 2.0f;
                this.offsetX = 0.0f;
            } else {
                this.scale = (float) getHeight() / this.imageHeight;
                this.offsetX = ((getHeight() * f) - getWidth()) / 2.0f;
                this.offsetY = 0.0f;
            }
            // The matrix scales first and then shifts by the negative offsets. When flipped, it
            // mirrors horizontally around the view centre.
            this.transformMatrix.reset();
            this.transformMatrix.setScale(this.scale, this.scale);
            this.transformMatrix.postTranslate(-this.offsetX, -this.offsetY);
            if (this.isFlipped) {
                this.transformMatrix.postScale(-1.0f, 1.0f, getWidth() / 2.0f, getHeight() / 2.0f);
            }
            // Cleared so later draws reuse the matrix until setImageInfo marks it stale again.
            this.needsUpdate = false;
        }
    }

    public void clear() {
        synchronized (this.lock) {
            this.layers.clear();
            this.graphics.clear();
        }
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (this.lock) {
            updateTransformation();
            // Layers are drawn before graphics, so graphics appear on top.
            Iterator<OverlayLayer> it = this.layers.iterator();
            while (it.hasNext()) {
                it.next().draw(canvas);
            }
            Iterator<OverlayGraphic> it2 = this.graphics.iterator();
            while (it2.hasNext()) {
                it2.next().draw(canvas);
            }
        }
    }

    public abstract static class OverlayGraphic {
        public RectF boundingBox;
        public final GraphicData data;
        public final GraphicOverlay overlay;

        /**
         * Maps an image x to view x as x * scale - offsetX, measured from the right edge when
         * flipped. With scale 3 and offsetX 180, x = 100 gives 120, or 1080 - 120 = 960 in a
         * flipped 1080-wide view.
         */
        public float translateX(float x) {
            return this.overlay.isFlipped ? this.overlay.getWidth() - ((x * this.overlay.scale) - this.overlay.offsetX) : (x * this.overlay.scale) - this.overlay.offsetX;
        }

        public OverlayGraphic(GraphicOverlay overlay, GraphicData graphicData) {
            this.overlay = overlay;
            this.data = graphicData;
        }

        public abstract void draw(Canvas canvas);
    }

    public static abstract class OverlayLayer {
        public final GraphicOverlay overlay;

        public OverlayLayer(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);
    }
}
