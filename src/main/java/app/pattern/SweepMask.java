/*
 * PointMask subtype whose DEFAULT refers to the LazyTransformSweepMask singleton.
 */
package app.pattern;

public interface SweepMask extends PointMask {
    public static final LazyTransformSweepMask DEFAULT = LazyTransformSweepMask.INSTANCE;
}
