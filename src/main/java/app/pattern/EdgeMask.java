/*
 * PointMask subtype whose DEFAULT refers to the LazyTransformEdgeMask singleton.
 */
package app.pattern;

public interface EdgeMask extends PointMask {
    public static final LazyTransformEdgeMask DEFAULT = LazyTransformEdgeMask.INSTANCE;
}
