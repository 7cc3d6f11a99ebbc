/*
 * Combines PointMask and ClipMask; DEFAULT refers to the LazyTransformPatternFilter singleton.
 */
package app.pattern;

public interface PatternFilter extends PointMask, ClipMask {
    public static final LazyTransformPatternFilter DEFAULT = LazyTransformPatternFilter.INSTANCE;
}
