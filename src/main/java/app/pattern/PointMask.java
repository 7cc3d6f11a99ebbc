/*
 * Declares contains, a boolean test on three ints and an ImageConfig.
 */
package app.pattern;

public interface PointMask {
    boolean contains(int i, int i2, int i3, ImageConfig imageConfig);
}
