/*
 * Colors a point by splitting the area into quadrants around its middle: top-left and bottom-right
 * take colorLeftDiagonal, the other two colorRightDiagonal. Corner squares keep that flat quadrant
 * color. Elsewhere the color comes from ApplyQrBitmapBlock instances built from the quadrant
 * color, a 0.5 ColorMixer.mix of both colors and a GradientDirection, sampled over a quarter-size
 * area. The deserializing constructor requires both colors.
 */
package app.pattern;

import kotlin.jvm.functions.Function2;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

import org.jetbrains.annotations.NotNull;

@Serializable
public final class CrossingGradient implements ColorGradient {
    @NotNull
    public static final SerializerProvider10 Companion = new SerializerProvider10();
    public final int colorLeftDiagonal;
    public final int colorRightDiagonal;

    /**
     * Bits 1 and 2 of seen mark colorLeftDiagonal and colorRightDiagonal as present; if either is
     * clear, throwMissingFieldException reports it and construction never completes.
     */
    public CrossingGradient(int seen, int colorLeftDiagonal, int colorRightDiagonal) {
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, Serializer10.INSTANCE.getDescriptor());
            throw null;
        }
        this.colorLeftDiagonal = colorLeftDiagonal;
        this.colorRightDiagonal = colorRightDiagonal;
    }

    @Override
    public final int colorAt(int x, int y, int width, int height) {
        // center is half the width and is used for both axes, so y is split and folded by width
        // too; with width 100 the quadrant boundary is 50 and the corner band 25.
        float center = ((float) width) / 2.0f;
        // Both comparisons include equality, so points on the boundary go to colorLeftDiagonal;
        // (70, 10) at width 100 falls top-right and takes colorRightDiagonal.
        int primaryColor = (((float) x <= center && ((float) y) <= center) || ((float) x) >= center && ((float) y) >= center ? this.colorLeftDiagonal : this.colorRightDiagonal);
        int diagonalColor = ye.ColorMixer.mix(0.5f, this.colorLeftDiagonal, this.colorRightDiagonal);
        // Distances to the nearest vertical and horizontal edge, folded so the quadrants mirror
        // one another.
        int distanceToLeftEdge = Math.min(x, width - x);
        int distanceToTopEdge = Math.min(y, width - y);
        // For a non-negative width center / 2 is non-negative, so min picks the shifted value,
        // distance minus a quarter width truncated to int; at width 100, x = 40 gives 15 and y =
        // 10 gives -15.
        int leftEdge = Math.min(distanceToLeftEdge, (int) (((float) distanceToLeftEdge) - (((float) center) / 2.0f)));
        int topEdge = Math.min(distanceToTopEdge, (int) (((float) distanceToTopEdge) - (((float) center) / 2.0f)));
        // Both distances within a quarter width places the point in a corner square, e.g. (10, 10)
        // at width 100, which gets the flat quadrant color.
        if ((((float) distanceToLeftEdge) <= ((float) center) / 2.0f) && (((float) distanceToTopEdge) <= ((float) center) / 2.0f)) {
            return primaryColor;
        } else if (((float) distanceToLeftEdge) > ((float) center) / 2.0f && ((float) distanceToTopEdge) < ((float) center) / 2.0f) {
            return new ApplyQrBitmapBlock(primaryColor, diagonalColor, GradientDirection.Horizontal).colorAt(leftEdge, topEdge, width / 4, height / 4);
        } else if (((float) distanceToLeftEdge) >= ((float) center) / 2.0f || ((float) distanceToTopEdge) <= ((float) center) / 2.0f) {
            // BlendHigher is chosen when the quadrant color is the larger of the two as signed
            // ints, otherwise WebViewHolder; equal colors always take WebViewHolder. It receives
            // the vertical and horizontal samples.
            Function2 blendFunction = (primaryColor == this.colorLeftDiagonal && this.colorLeftDiagonal > this.colorRightDiagonal) || (primaryColor == this.colorRightDiagonal && this.colorLeftDiagonal < this.colorRightDiagonal) ? BlendHigher.INSTANCE : WebViewHolder.INSTANCE;
            int verticalGradientColor = new ApplyQrBitmapBlock(primaryColor, diagonalColor, GradientDirection.Vertical).colorAt(leftEdge, topEdge, width / 4, height / 4);
            int horizontalGradientColor = new ApplyQrBitmapBlock(primaryColor, diagonalColor, GradientDirection.Horizontal).colorAt(leftEdge, topEdge, width / 4, height / 4);
            return ((Number) blendFunction.invoke(Integer.valueOf(verticalGradientColor), Integer.valueOf(horizontalGradientColor))).intValue();
        } else {
            // Near the left or right edge but away from top and bottom, e.g. (10, 40): a vertical
            // gradient sampled at (-15, 15).
            return new ApplyQrBitmapBlock(primaryColor, diagonalColor, GradientDirection.Vertical).colorAt(leftEdge, topEdge, width / 4, height / 4);
        }
    }

    @Override
    public final String toString() {
        return "CrossingGradient(colorLeftDiagonal=" + this.colorLeftDiagonal + ", colorRightDiagonal=" + this.colorRightDiagonal + ')';
    }

    @Override
    public final int hashCode() {
        // Uses the same two fields as equals, so equal gradients hash alike.
        return (Integer.hashCode(this.colorLeftDiagonal) * 31) + Integer.hashCode(this.colorRightDiagonal);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CrossingGradient)) {
            return false;
        }
        CrossingGradient that = (CrossingGradient) other;
        return this.colorLeftDiagonal != that.colorLeftDiagonal ? false : this.colorRightDiagonal == that.colorRightDiagonal;
    }
}
