/*
 * PointMask subtype whose DEFAULT refers to the LazyTransformClipMask singleton.
 */
package app.pattern;

public interface ClipMask extends PointMask {
    public static final LazyTransformClipMask DEFAULT = LazyTransformClipMask.INSTANCE;
}
