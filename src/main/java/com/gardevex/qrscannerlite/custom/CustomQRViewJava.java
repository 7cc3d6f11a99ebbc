/*
 * Draws the scan frame over the camera preview and passes decoded results to one listener. The
 * frame is worked out again from the current view size on every getFrameRect call, so onDraw and
 * any caller mapping camera coordinates see the same square. deliverResult forwards the text and
 * bitmap to onScanResult only while a listener is set.
 */
package com.gardevex.qrscannerlite.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The scanner overlay over the camera preview: a square frame in the middle marking where codes
 * are read. The camera code reports each decoded text (and the frame it came from, when kept)
 * through onScanResult.
 */
public class CustomQRViewJava extends View {
  /** Receives a decoded text and its bitmap (may be null). */
  private Function2<? super String, ? super Bitmap, Unit> onScanResult;

  /**
   * The constructor sets this paint once: stroke style, opaque white and a width of 4 dp (at
   * density 2.75 the stroke is 11 px).
   */
  private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * getFrameRect reuses this rect, so every call returns the same instance and the next call
   * overwrites it.
   */
  private final Rect frameRect = new Rect();

  public CustomQRViewJava(Context context) {
    this(context, null);
  }

  public CustomQRViewJava(Context context, AttributeSet attrs) {
    super(context, attrs);
    framePaint.setStyle(Paint.Style.STROKE);
    framePaint.setColor(0xFFFFFFFF);
    framePaint.setStrokeWidth(4f * getResources().getDisplayMetrics().density);
  }

  public Function2<? super String, ? super Bitmap, Unit> getOnScanResult() {
    return onScanResult;
  }

  public void setOnScanResult(Function2<? super String, ? super Bitmap, Unit> onScanResult) {
    this.onScanResult = onScanResult;
  }

  /** The scan frame in view coordinates: a centred square of 70% of the shorter side. */
  public Rect getFrameRect() {
    // Example: a 1080×1920 view gives size 756, left 162 and top 582. Before layout both sides are
    // 0 and the rect is empty.
    int size = (int) (Math.min(getWidth(), getHeight()) * 0.7f);
    int left = (getWidth() - size) / 2;
    int top = (getHeight() - size) / 2;
    frameRect.set(left, top, left + size, top + size);
    return frameRect;
  }

  /** Passes a scan result to the listener, if one is set. */
  public void deliverResult(String text, Bitmap bitmap) {
    if (onScanResult != null) {
      onScanResult.invoke(text, bitmap);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawRect(getFrameRect(), framePaint);
  }
}
