/*
 * Paints one rectangle of a code image into the outputPixels array; its two arguments are
 * IntRanges for x and y, the pair shape ParallelTiler sends through PairInvocation. An optional
 * first pass fills the rectangle with the background color, blended with any visible overlay
 * pixel. The second pass revisits each pixel and, where it lies inside the padded code area and
 * the shape mask, picks a color from the cell type in patch.matrix, the two region gradients, the
 * dark or light shader, or the pixel already written with the overlay color blended on top. Only
 * the bitmap's size is read.
 */
package app.render;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;

import app.color.ColorUtils;
import app.coroutines.CoroutineLauncher;
import app.coroutines.Scope;
import app.patch.PatchEdges;
import app.patch.PatchInfo;
import app.patch.PatchType;
import app.pattern.CachedShader;
import app.pattern.ColorGradient;
import app.pattern.DefaultPattern;
import app.pattern.GradientPaint;
import app.pattern.ImageConfig;
import app.pattern.PointMask;
import app.pattern.RenderSettings;
import app.pattern.ShaderSet;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

public final class BitmapTransform implements Function2 {
    /**
     * When true, invoke runs the background pass before painting code pixels; when false, pixels
     * the second pass skips keep whatever outputPixels already held.
     */
    public final boolean fillHoles;
    public final QrOptions context;
    /**
     * Only getWidth and getHeight are used; the width is also the row stride of both pixel arrays,
     * so a pixel's index is width * y + x.
     */
    public final Bitmap bitmap;
    /**
     * Optional ARGB pixels laid out at bitmap size; null skips the overlay blend in the background
     * pass.
     */
    public final int[] overlayPixels;
    public final int[] outputPixels;
    public final Scope scope;
    public final PatchInfo patch;
    /**
     * offsetX and offsetY shift where code pixels are written in the second pass; the background
     * pass ignores them.
     */
    public final int offsetX;
    public final int offsetY;
    /**
     * Supplies colorCache, keyed by cell coordinate pairs, which the cached-shader branch reads
     * and fills.
     */
    public final QrEncoder cache;

    public BitmapTransform(final boolean fillHoles, final QrOptions context, final Bitmap bitmap, final int[] overlayPixels, final int[] outputPixels, final Scope scope, final PatchInfo patch, final int offsetX, final int offsetY, final QrEncoder cache) {
        this.fillHoles = fillHoles;
        this.context = context;
        this.bitmap = bitmap;
        this.overlayPixels = overlayPixels;
        this.outputPixels = outputPixels;
        this.scope = scope;
        this.patch = patch;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.cache = cache;
    }

    /**
     * Returns Unit.INSTANCE. The first pass finishes for the whole rectangle before the second
     * starts, so the fallback branch can read a background color written just before.
     */
    @Override
    public final Object invoke(final Object xRangeArg, final Object yRangeArg) {
        // The casts require IntRange arguments; any other type throws ClassCastException.
        final IntProgression xRange = (IntRange) xRangeArg;
        final IntProgression yRange = (IntRange) yRangeArg;
        final QrOptions context = this.context;
        final Bitmap bitmap = this.bitmap;
        final int[] outputPixels = this.outputPixels;
        // First pass: fill the whole tile with the background color, blended with the overlay where it is visible.
        if (fillHoles) {
            // Loops run over first..last inclusive and break at last before incrementing, so an
            // empty range (first > last) is skipped and a last of Integer.MAX_VALUE cannot wrap
            // into an endless loop.
            int x = xRange.first;
            int lastX = xRange.last;
            if (x <= lastX) {
                while (true) {
                    int y = yRange.first;
                    int lastY = yRange.last;
                    if (y <= lastY) {
                        while (true) {
                            RenderSettings background = context.background;
                            // The background is sampled with the full bitmap size, so its gradient
                            // spans the whole image rather than this rectangle.
                            int color = background.color.colorAt(x, y, bitmap.getWidth(), bitmap.getHeight());
                            final int[] overlayPixels = this.overlayPixels;
                            if (overlayPixels != null) {
                                int overlay = overlayPixels[bitmap.getWidth() * y + x];
                                Number number = overlay;
                                // An overlay pixel with alpha 0 counts as absent; otherwise its
                                // alpha is scaled by background.alpha before blending, e.g.
                                // overlay alpha 128 and background.alpha 0.5 give a first blend
                                // argument of about 0.25.
                                if ((overlay >> 24 & 0xff) <= 0) {
                                    number = null;
                                }
                                if (number != null) {
                                    int intValue = number.intValue();
                                    color = ColorUtils.blend((intValue >> 24 & 0xff) / 255.0F * background.alpha, intValue, color);
                                }
                            }
                            outputPixels[bitmap.getWidth() * y + x] = color;
                            if (y == lastY) {
                                break;
                            }
                            y++;
                        }
                    }
                    if (x == lastX) {
                        break;
                    }
                    x++;
                }
            }
        }
        // Second pass: paint the code pixels that fall inside the padded area.
        int x = xRange.first;
        int lastX = xRange.last;
        if (x <= lastX) {
            while (true) {
                int y = yRange.first;
                int lastY = yRange.last;
                if (y <= lastY) {
                    while (true) {
                        // This is the only place either pass consults the scope, once per pixel of
                        // the second pass.
                        CoroutineLauncher.ensureActive(scope.getCoroutineContext());
                        final PatchInfo patch = this.patch;
                        int width = bitmap.getWidth();
                        int paddingX = patch.paddingX;
                        int border = patch.border;
                        // Keeps x in [paddingX, width - paddingX - border) and y likewise; e.g.
                        // width 100, paddingX 10 and border 4 accept x from 10 to 85.
                        if (x < width - paddingX - border && paddingX <= x) {
                            int height = bitmap.getHeight();
                            int paddingY = patch.paddingY;
                            if (y < height - paddingY - border && paddingY <= y) {
                                PointMask mask = context.shape.mask;
                                int col = x - paddingX;
                                int row = y - paddingY;
                                int bitmapWidth = bitmap.getWidth();
                                // col and row are relative to the code area; the mask gets the
                                // bitmap width minus twice the smaller padding plus
                                // ImageConfig.defaultSize, and pixels outside it are left
                                // untouched.
                                int doublePadding = Math.min(paddingX, paddingY) * 2;
                                if (mask.contains(col, row, bitmapWidth - doublePadding, ImageConfig.defaultSize)) {
                                    PatchType type = patch.matrix.get(col, row);
                                    // minX and minY are the distance to the nearer edge of the
                                    // code area, folding both halves onto one side; e.g. width
                                    // 100, paddingX 10, border 0 and x 85 give col 75 and a
                                    // right-side distance of 5, so minX is 5.
                                    int minX = Math.min(col, bitmap.getWidth() - x - border - paddingX);
                                    int minY = Math.min(row, bitmap.getHeight() - y - border - paddingY);
                                    int bitmapWidth2 = bitmap.getWidth();
                                    int rightHalf = 1;
                                    int bottomRight;
                                    // bottomRight is 1 only when the pixel is past the midpoint in
                                    // both x and y; dark pixels there skip both region gradients.
                                    if (bitmapWidth2 - x < x && bitmap.getHeight() - y < y) {
                                        bottomRight = 1;
                                    } else {
                                        bottomRight = 0;
                                    }
                                    int bottomHalf;
                                    // bottomHalf is 1 when height - y < y, and rightHalf stays 1
                                    // unless getHeight() - x >= x; both drive the mirroring of
                                    // region coordinates below.
                                    if (bitmap.getHeight() - y < y) {
                                        bottomHalf = 1;
                                    } else {
                                        bottomHalf = 0;
                                    }
                                    if (bitmap.getHeight() - x >= x) {
                                        rightHalf = 0;
                                    }
                                    // The write position is shifted by half the border and the
                                    // offsets, so it differs from (x, y); e.g. border 4, paddingX
                                    // 10, offsetX 3 and x 10 give targetX 5.
                                    int halfBorder = border / 2;
                                    int targetX = halfBorder + x - paddingX + this.offsetX;
                                    int targetY = halfBorder + y - paddingY + offsetY;
                                    int index = bitmap.getWidth() * targetY + targetX;
                                    PatchType dark = PatchType.DarkPixel;
                                    ShaderSet colors = context.colors;
                                    int color;
                                    // The labeled block tries sources in order and the first match
                                    // breaks out with color set: second region, first region, dark
                                    // shader, light shader, then the overlay fallback.
                                    resolve: {
                                        // A dark cell whose folded distance lies inside the square
                                        // secondRegion of side size uses its gradient unless that
                                        // gradient is a DefaultPattern; it is tested before
                                        // firstRegion, so it wins where the two overlap.
                                        if (type == dark && bottomRight == 0) {
                                            ColorGradient secondColor = colors.secondRegionColor;
                                            if (!(secondColor instanceof DefaultPattern)) {
                                                PatchEdges region = patch.secondRegion;
                                                int regionX = region.x;
                                                int size = region.size;
                                                if (minX < regionX + size && regionX <= minX) {
                                                    int regionY = region.y;
                                                    if (minY < regionY + size && regionY <= minY) {
                                                        int localX = minX - regionX;
                                                        boolean fixed = colors.fixedOrientation;
                                                        // Because minX counts from the nearer edge, size -
                                                        // localX flips the right half so coordinates run the
                                                        // same way as on the left, unless fixedOrientation
                                                        // is set; e.g. size 7 and localX 2 become 5.
                                                        if (rightHalf != 0 && !fixed) {
                                                            localX = size - localX;
                                                        }
                                                        int localY = minY - regionY;
                                                        if (bottomHalf != 0 && !fixed) {
                                                            localY = size - localY;
                                                        }
                                                        // The region gradient is sampled on a size by size
                                                        // area, independent of the bitmap size.
                                                        color = secondColor.colorAt(localX, localY, size, size);
                                                        break resolve;
                                                    }
                                                }
                                            }
                                        }
                                        // Same test and mirroring as above, for firstRegion and
                                        // firstRegionColor.
                                        if (type == dark && bottomRight == 0) {
                                            ColorGradient firstColor = colors.firstRegionColor;
                                            if (!(firstColor instanceof DefaultPattern)) {
                                                PatchEdges region = patch.firstRegion;
                                                int regionX = region.x;
                                                int size = region.size;
                                                if (minX < regionX + size && regionX <= minX) {
                                                    int regionY = region.y;
                                                    if (minY < regionY + size && regionY <= minY) {
                                                        int localX = minX - regionX;
                                                        boolean fixed = colors.fixedOrientation;
                                                        if (rightHalf != 0 && !fixed) {
                                                            localX = size - localX;
                                                        }
                                                        int localY = minY - regionY;
                                                        if (bottomHalf != 0 && !fixed) {
                                                            localY = size - localY;
                                                        }
                                                        color = firstColor.colorAt(localX, localY, size, size);
                                                        break resolve;
                                                    }
                                                }
                                            }
                                        }
                                        // A dark cell uses darkColor only when the shader's pixel
                                        // at (col, row) has nonzero alpha; otherwise it falls past
                                        // the light check and ends in the overlay fallback.
                                        if (type == dark) {
                                            ColorGradient darkColor = colors.darkColor;
                                            int width3 = bitmap.getWidth();
                                            int doubleX = paddingX * 2;
                                            int height1 = bitmap.getHeight();
                                            int doubleY = paddingY * 2;
                                            if ((darkColor.colorAt(col, row, width3 - doubleX, height1 - doubleY) >> 24 & 0xff) > 0) {
                                                // Shader areas exclude both paddings on each axis
                                                // but still include the border.
                                                int areaWidth = bitmap.getWidth() - doubleX;
                                                int areaHeight = bitmap.getHeight() - doubleY;
                                                QrEncoder cache = this.cache;
                                                ColorGradient darkShader = colors.darkColor;
                                                if (darkShader instanceof CachedShader) {
                                                    // Colors of cached shaders are computed once per cell and reused.
                                                    int pixelSize = patch.pixelSize;
                                                    int cellX = col / pixelSize;
                                                    int cellY = row / pixelSize;
                                                    LinkedHashMap colorCache = cache.colorCache;
                                                    // The map lives on the cache object, so entries
                                                    // persist across every call that shares it.
                                                    Integer cached = (Integer) colorCache.get(TuplesKt.to(cellX, cellY));
                                                    if (cached != null) {
                                                        color = cached;
                                                        break resolve;
                                                    }
                                                    CachedShader shader = (CachedShader) darkShader;
                                                    int cellsX = areaWidth / pixelSize;
                                                    int cellsY = areaHeight / pixelSize;
                                                    color = ((GradientPaint) shader).colorAt(cellX, cellY, cellsX, cellsY);
                                                    Integer boxed = color;
                                                    colorCache.put(TuplesKt.to(cellX, cellY), boxed);
                                                    break resolve;
                                                }
                                                color = darkShader.colorAt(col, row, areaWidth, areaHeight);
                                                break resolve;
                                            }
                                        }
                                        // Light cells follow the dark rule without region
                                        // gradients or caching.
                                        if (type == PatchType.LightPixel) {
                                            ColorGradient lightColor = colors.lightColor;
                                            int width3 = bitmap.getWidth();
                                            int doubleX = paddingX * 2;
                                            int height1 = bitmap.getHeight();
                                            int doubleY = paddingY * 2;
                                            if ((lightColor.colorAt(col, row, width3 - doubleX, height1 - doubleY) >> 24 & 0xff) > 0) {
                                                int areaWidth = bitmap.getWidth() - doubleX;
                                                int areaHeight = bitmap.getHeight() - doubleY;
                                                color = colors.lightColor.colorAt(col, row, areaWidth, areaHeight);
                                                break resolve;
                                            }
                                        }
                                        // Fallback for other cell types and for shaders with zero
                                        // alpha: the value already at the target index is kept,
                                        // with overlayColor blended on top when its alpha is above
                                        // 0.
                                        color = outputPixels[index];
                                        int overlay = colors.overlayColor.colorAt(col, row, bitmap.getWidth() - paddingX * 2, bitmap.getHeight() - paddingY * 2);
                                        int alpha = overlay >> 24 & 0xff;
                                        if (alpha > 0) {
                                            color = ColorUtils.blend(alpha / 255.0F, overlay, color);
                                        }
                                    }
                                    // Written at the shifted target index, not at (x, y).
                                    outputPixels[index] = color;
                                }
                            }
                        }
                        if (y == lastY) {
                            break;
                        }
                        y++;
                    }
                }
                if (x == lastX) {
                    break;
                }
                x++;
            }
        }
        return Unit.INSTANCE;
    }
}
