package app.backpress

import android.graphics.Bitmap
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gardevex.qrscannerlite.ui.fragments.EditQrFragment
import app.main.QrColorStyle
import app.style2.BackgroundColor
import app.style2.BackgroundColorSelector
import app.style.EditQrState
import util.BitmapUtils

/**
 * Callback for a generated background preview; kind 0 is solid, 1 image and any other value
 * gradient, each updating its own adapter.
 */
class QrStyleBitmapCallback(
    val frag: EditQrFragment,
    val model: EditQrState,
    val color: BackgroundColor,
    val index: Int,
    val kind: Int
) : (Bitmap?) -> Unit {

    override fun invoke(bmp: Bitmap?) {
        when (kind) {
            0 -> {
                val f = frag
                // Colour and selection change only on success, so a failed render keeps the
                // earlier background and only hides the loader.
                if (bmp != null) {
                    (f.requireBinding().qrImageView as ImageFilterView).setImageBitmap(bmp)
                    f.editQrState().previewBitmap = bmp
                    // Snapshot follows setImageBitmap so the drawn container already shows the new
                    // preview.
                    f.editQrState().qrSnapshot = BitmapUtils.drawToBitmap(f.requireBinding().cvQrImage as LinearLayout, Bitmap.Config.ARGB_8888)
                    model.backgroundColor = color
                    model.backgroundSelection = BackgroundColorSelector(index, QrColorStyle.SOLID)
                    f.updateQrPreview()
                    f.solidColorAdapter().selectedPosition = index
                    f.solidColorAdapter().notifyDataSetChanged()
                    (f.requireBinding().mainLoadingView as ConstraintLayout).visibility = View.GONE
                } else {
                    (f.requireBinding().mainLoadingView as ConstraintLayout).visibility = View.GONE
                    val a = f.activity
                    if (a != null) {
                        Toast.makeText(a, f.resources.getString(2132018163), Toast.LENGTH_SHORT).show()
                    }
                }
            }
            1 -> {
                val f = frag
                if (bmp != null) {
                    (f.requireBinding().qrImageView as ImageFilterView).setImageBitmap(bmp)
                    f.editQrState().previewBitmap = bmp
                    f.editQrState().qrSnapshot = BitmapUtils.drawToBitmap(f.requireBinding().cvQrImage as LinearLayout, Bitmap.Config.ARGB_8888)
                    model.backgroundColor = color
                    // The selection style must match the adapter updated below, or reopening the
                    // colours screen highlights an entry in the wrong list.
                    model.backgroundSelection = BackgroundColorSelector(index, QrColorStyle.IMAGE)
                    f.updateQrPreview()
                    f.imageColorAdapter().selectedPosition = index
                    f.imageColorAdapter().notifyDataSetChanged()
                    (f.requireBinding().mainLoadingView as ConstraintLayout).visibility = View.GONE
                } else {
                    // On failure the loading view is hidden whether or not the fragment still has
                    // an activity to show the toast.
                    val a = f.activity
                    if (a != null) {
                        Toast.makeText(a, f.resources.getString(2132018163), Toast.LENGTH_SHORT).show()
                    }
                    (f.requireBinding().mainLoadingView as ConstraintLayout).visibility = View.GONE
                }
            }
            else -> {
                val f = frag
                if (bmp != null) {
                    (f.requireBinding().qrImageView as ImageFilterView).setImageBitmap(bmp)
                    f.editQrState().previewBitmap = bmp
                    f.editQrState().qrSnapshot = BitmapUtils.drawToBitmap(f.requireBinding().cvQrImage as LinearLayout, Bitmap.Config.ARGB_8888)
                    model.backgroundColor = color
                    model.backgroundSelection = BackgroundColorSelector(index, QrColorStyle.GRADIENT)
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
