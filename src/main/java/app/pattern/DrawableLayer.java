/*
 * Declares a drawable layer with draw, a float value and a visibility flag; DEFAULT is
 * LazyTransformDrawableLayer.
 */
package app.pattern;

import I4.Bounds;

public interface DrawableLayer {
    public static final LazyTransformDrawableLayer DEFAULT = LazyTransformDrawableLayer.INSTANCE;

    void draw(Bounds bounds, int i, int i2, SweepMask sweepMask);

    float getValue();

    boolean getVisible();
}
