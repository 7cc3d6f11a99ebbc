/*
 * Declares an opacity, a point test against Bounds and a Bounds transform; DEFAULT is
 * LazyTransformLayerShape.
 */
package app.pattern;

import I4.Bounds;

public interface LayerShape {
    public static final LazyTransformLayerShape DEFAULT = LazyTransformLayerShape.INSTANCE;

    float getOpacity();

    boolean containsPoint(int i, int i2, Bounds bounds);

    Bounds transformBounds(Bounds bounds);
}
