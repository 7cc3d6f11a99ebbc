/*
 * Handles the bitmap rendered after a foreground colour pick in EditQrFragment. A non-null bitmap
 * becomes the preview and the pick is recorded in the state; null leaves the state untouched and
 * shows an error toast. kind chooses which list is highlighted: 0 for the solid-colour adapter,
 * any other value for the gradient adapter.
 */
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

class QrBackgroundBitmapCallback(
    val frag: EditQrFragment,
    val model: EditQrState,
    val gradient: ForegroundColor,
    val index: Int,
    val kind: Int
) : (Bitmap?) -> Unit {

    override fun invoke(bmp: Bitmap?) {
        // Kind 0 records the pick as QrColorStyle.SOLID and highlights colorAdapter; a kind of 2,
        // for example, takes the else branch and records GRADIENT at index in gradientAdapter.
        when (kind) {
            0 -> {
                val f = frag
                if (bmp != null) {
                    (f.binding.logoIv as ImageFilterView).setImageBitmap(bmp)
                    f.viewModel.qrBitmap = bmp
                    // The llMain capture runs after logoIv is given the new bitmap and before any
                    // selection state changes.
                    f.viewModel.styledBitmap = BitmapUtils.getBitmapFromView(f.binding.llMain as LinearLayout, Bitmap.Config.ARGB_8888)
                    model.foreground = gradient
                    model.regionStyle = ForegroundColorSelector(index, QrColorStyle.SOLID)
                    // Selections are refreshed before the adapter position is set, and
                    // notifyDataSetChanged then redraws the whole list.
                    f.updateSelections()
                    f.colorAdapter.selectedPosition = index
                    f.colorAdapter.notifyDataSetChanged()
                    (f.binding.mainLoadingView as ConstraintLayout).visibility = View.GONE
                } else {
                    (f.binding.mainLoadingView as ConstraintLayout).visibility = View.GONE
                    // The loading view is hidden even when the fragment has no activity; only the
                    // toast is skipped.
                    val a = f.activity
                    if (a != null) {
                        Toast.makeText(a, f.resources.getString(2132018163), Toast.LENGTH_SHORT).show()
                    }
                }
            }
            else -> {
                val f = frag
                if (bmp != null) {
                    (f.binding.logoIv as ImageFilterView).setImageBitmap(bmp)
                    f.viewModel.qrBitmap = bmp
                    f.viewModel.styledBitmap = BitmapUtils.getBitmapFromView(f.binding.llMain as LinearLayout, Bitmap.Config.ARGB_8888)
                    model.foreground = gradient
                    model.regionStyle = ForegroundColorSelector(index, QrColorStyle.GRADIENT)
                    f.updateSelections()
                    f.gradientAdapter.selectedPosition = index
                    f.gradientAdapter.notifyDataSetChanged()
                    (f.binding.mainLoadingView as ConstraintLayout).visibility = View.GONE
                } else {
                    val a = f.activity
                    if (a != null) {
                        Toast.makeText(a, f.resources.getString(2132018163), Toast.LENGTH_SHORT).show()
                    }
                    (f.binding.mainLoadingView as ConstraintLayout).visibility = View.GONE
                }
            }
        }
    }
}
