package app.backpress

import android.graphics.Bitmap
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gardevex.qrscannerlite.ui.fragments.EditQrFragment
import app.main.QrColorStyle
import app.style2.ForegroundColor
import app.style2.ForegroundColorSelector
import app.style.EditQrState
import util.BitmapUtils

/**
 * Callback for a generated foreground preview; kind 0 records a solid selection and any other
 * value a gradient one.
 */
class QrBackgroundBitmapCallback(
    val frag: EditQrFragment,
    val model: EditQrState,
    val gradient: ForegroundColor,
    val index: Int,
    val kind: Int
) : (Bitmap?) -> Unit {

    override fun invoke(bmp: Bitmap?) {
        when (kind) {
            0 -> {
                val f = frag
                // State is updated only after a bitmap arrives; on null, the earlier colour and
                // selection stay unchanged and a message is shown.
                if (bmp != null) {
                    (f.requireBinding().qrImageView as ImageFilterView).setImageBitmap(bmp)
                    f.editQrState().previewBitmap = bmp
                    // The snapshot is drawn from the container after the new bitmap is set, so it
                    // captures the updated preview.
                    f.editQrState().qrSnapshot = BitmapUtils.drawToBitmap(f.requireBinding().cvQrImage as LinearLayout, Bitmap.Config.ARGB_8888)
                    model.foregroundColor = gradient
                    model.foregroundSelection = ForegroundColorSelector(index, QrColorStyle.SOLID)
                    f.updateQrPreview()
                    f.solidColorAdapter().selectedPosition = index
                    f.solidColorAdapter().notifyDataSetChanged()
                    (f.requireBinding().mainLoadingView as ConstraintLayout).visibility = View.GONE
                } else {
                    (f.requireBinding().mainLoadingView as ConstraintLayout).visibility = View.GONE
                    val a = f.activity
                    if (a != null) {
                        // Toast only while attached to an activity; the loading view is hidden on
                        // both paths so the spinner never stays.
                        Toast.makeText(a, f.resources.getString(2132018163), Toast.LENGTH_SHORT).show()
                    }
                }
            }
            else -> {
                val f = frag
                if (bmp != null) {
                    (f.requireBinding().qrImageView as ImageFilterView).setImageBitmap(bmp)
                    f.editQrState().previewBitmap = bmp
                    f.editQrState().qrSnapshot = BitmapUtils.drawToBitmap(f.requireBinding().cvQrImage as LinearLayout, Bitmap.Config.ARGB_8888)
                    model.foregroundColor = gradient
                    model.foregroundSelection = ForegroundColorSelector(index, QrColorStyle.GRADIENT)
                    f.updateQrPreview()
                    f.gradientColorAdapter().selectedPosition = index
                    f.gradientColorAdapter().notifyDataSetChanged()
                    (f.requireBinding().mainLoadingView as ConstraintLayout).visibility = View.GONE
                } else {
                    val a = f.activity
                    if (a != null) {
                        Toast.makeText(a, f.resources.getString(2132018163), Toast.LENGTH_SHORT).show()
                    }
                    (f.requireBinding().mainLoadingView as ConstraintLayout).visibility = View.GONE
                }
            }
        }
    }
}
