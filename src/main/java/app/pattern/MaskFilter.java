/*
 * PointMask subtype whose DEFAULT refers to the MaskFilterImpl singleton.
 */
package app.pattern;

public interface MaskFilter extends PointMask {
    public static final MaskFilterImpl DEFAULT = MaskFilterImpl.INSTANCE;
}
