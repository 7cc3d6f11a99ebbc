/*
 * Draws a hue-by-darkness palette and turns touches into colours. onSizeChanged builds the palette
 * shader for the current size, and onDraw paints that shader plus the marker ring. onTouchEvent
 * updates the marker, the stored colour and the listener together. It computes the colour with the
 * same mapping the shaders draw, so the reported colour matches the pixel under the finger.
 */
package com.gardevex.qrscannerlite.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import colorselect.ColorSelectedListener;

/**
 * A colour palette: hue runs left to right, and from the top (full colour) to the bottom the
 * colour darkens to black. Touching or dragging picks the colour under the finger, marks it with a
 * ring and reports it to the listener.
 */
public class ColorPickerView extends View {
    private final Paint palettePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorSelectedListener listener;
    private int color = Color.RED;
    /**
     * -1 means nothing has been picked yet, so onDraw shows no ring.
     */
    private float markerX = -1f;
    private float markerY = -1f;

    public ColorPickerView(Context context) {
        super(context);
        init();
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(4f);
        markerPaint.setColor(Color.WHITE);
    }

    public void setOnColorChangedListener(ColorSelectedListener listener) {
        this.listener = listener;
    }

    /** The colour last picked (red until the user picks one). */
    public int getColor() {
        return color;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size would give zero-length gradients; the shader is built on the next real size.
        if (w == 0 || h == 0) {
            return;
        }
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            // The stops are hues 0, 60 … 300 and 360 % 360 = 0, so both ends are red.
            hues[i] = Color.HSVToColor(new float[]{i * 60f % 360f, 1f, 1f});
        }
        // Null positions space the 7 stops evenly, stop k at k·w/6. Between neighbours the mix is
        // linear in hue, e.g. halfway from red to yellow is hue 30.
        Shader hue = new LinearGradient(0f, 0f, w, 0f, hues, null, Shader.TileMode.CLAMP);
        // Black goes from transparent at the top to opaque at the bottom and is laid over the
        // hues, scaling each colour by 1 - y/h, the HSV value onTouchEvent uses.
        Shader dark = new LinearGradient(0f, 0f, 0f, h, 0x00000000, 0xFF000000, Shader.TileMode.CLAMP);
        palettePaint.setShader(new ComposeShader(hue, dark, PorterDuff.Mode.SRC_OVER));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0f, 0f, getWidth(), getHeight(), palettePaint);
        if (markerX >= 0f) {
            canvas.drawCircle(markerX, markerY, 14f, markerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return true;
        }
        // Clamping to w - 1 keeps hue below 360. For example, with w = 360, x = 180 gives hue 180,
        // cyan.
        markerX = Math.max(0f, Math.min(event.getX(), w - 1));
        markerY = Math.max(0f, Math.min(event.getY(), h - 1));
        float hue = markerX / w * 360f;
        float value = 1f - markerY / h;
        color = Color.HSVToColor(new float[]{hue % 360f, 1f, value});
        invalidate();
        // The listener hears every down, move and up, so a drag reports many colours.
        if (listener != null) {
            listener.onColorSelected(color);
        }
        if (action == MotionEvent.ACTION_UP) {
            performClick();
        }
        // Consuming ACTION_DOWN is what makes the following move events arrive.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
