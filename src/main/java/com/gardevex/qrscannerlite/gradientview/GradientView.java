/*
 * Fills the whole view with a horizontal linear gradient, start on the left edge and end on the
 * right. Each setter stores its colour and calls invalidate. The next onDraw then builds a fresh
 * shader from the current width and colours, so size changes are picked up too.
 */
package com.gardevex.qrscannerlite.gradientview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A swatch that shows a left-to-right linear gradient from its start colour to its end colour.
 * Setting either colour redraws it.
 */
public class GradientView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Until a setter runs, the gradient goes from opaque black to opaque white.
     */
    private int start = 0xFF000000;
    private int end = 0xFFFFFFFF;

    public GradientView(Context context) {
        super(context);
    }

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getStart() {
        return start;
    }

    public void setStart(int color) {
        start = color;
        invalidate();
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int color) {
        end = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Nothing is drawn while the view has no size, for example before layout.
        if (w == 0 || h == 0) {
            return;
        }
        // Example: w = 300 puts start at x = 0 and end at x = 300. CLAMP holds the end colours
        // past those points, and the colour never changes vertically.
        paint.setShader(new LinearGradient(0f, 0f, w, 0f, start, end, Shader.TileMode.CLAMP));
        canvas.drawRect(0f, 0f, w, h, paint);
    }
}
