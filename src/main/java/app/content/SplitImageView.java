/*
 * View that stretches one half of a bitmap over its whole drawing area. setImageBitmap splits the
 * bitmap and, by splitMode at that moment, picks the right or left half; onDraw draws that half
 * and does nothing until a bitmap is set.
 */
package app.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public final class SplitImageView extends View {
   public Bitmap bitmap = null;
   public final Rect drawingRect = new Rect();
   public boolean splitMode = false;
   public Rect rightHalf = null;
   public Rect leftHalf = null;
   public Rect sourceRect = null;

   public SplitImageView(Context context) {
      super(context);
   }

   @Override
   public final void onDraw(Canvas canvas) {
      Rect source = null;
      if(this.sourceRect != null) {
         source = this.sourceRect;
      }

      if(source != null) {
         if(this.bitmap == null) {
            return;
         }

         Rect target = this.drawingRect;
         this.getDrawingRect(target);
         canvas.drawBitmap(this.bitmap, this.sourceRect, target, (Paint)null);
      }

   }

   public void setImageBitmap(Bitmap bitmap) {
      this.bitmap = bitmap;
      // bitmap must be non-null. Integer halving splits a 101-pixel-wide image into 0 to 50 and 50
      // to 101, so the right half is one pixel wider.
      int width = bitmap.getWidth();
      int height = this.bitmap.getHeight();
      this.leftHalf = new Rect(0, 0, width / 2, height);
      this.rightHalf = new Rect(width / 2, 0, width, height);
      if(this.splitMode) {
         this.sourceRect = this.rightHalf;
      } else {
         this.sourceRect = this.leftHalf;
      }
   }
}
