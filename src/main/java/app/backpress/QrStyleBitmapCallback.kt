/*
 * Applies the result of a background change in EditQrFragment. A non-null bitmap becomes the
 * preview, llMain is captured as the styled bitmap, and the picked background goes into the state
 * with its style type. kind chooses which list is highlighted: 0 the solid colorAdapter, 1 the
 * imageAdapter, any other value the gradientAdapter. A null bitmap changes no state; it hides the
 * loading view and, if an activity is attached, shows an error toast.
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
import app.style2.BackgroundColor
import app.style2.BackgroundColorSelector
import app.style.EditQrState
import util.BitmapUtils

/**
 * index is used twice: as the position stored in the selector and as the position highlighted in
 * the adapter.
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
                if (bmp != null) {
                    (f.binding.logoIv as ImageFilterView).setImageBitmap(bmp)
                    f.viewModel.qrBitmap = bmp
                    // The capture runs after logoIv is given the new bitmap and before the
                    // background and selector are written.
                    f.viewModel.styledBitmap = BitmapUtils.getBitmapFromView(f.binding.llMain as LinearLayout, Bitmap.Config.ARGB_8888)
                    model.background = color
                    // Only the success path writes the selector, so a failed render keeps the
                    // previous selection and background.
                    model.backgroundSelection = BackgroundColorSelector(index, QrColorStyle.SOLID)
                    f.updateSelections()
                    f.colorAdapter.selectedPosition = index
                    f.colorAdapter.notifyDataSetChanged()
                    (f.binding.mainLoadingView as ConstraintLayout).visibility = View.GONE
                } else {
                    (f.binding.mainLoadingView as ConstraintLayout).visibility = View.GONE
                    val a = f.activity
                    if (a != null) {
                        Toast.makeText(a, f.resources.getString(2132018163), Toast.LENGTH_SHORT).show()
                    }
                }
            }
            // Image backgrounds go through the same steps, recorded as QrColorStyle.IMAGE and
            // highlighted in imageAdapter.
            1 -> {
                val f = frag
                if (bmp != null) {
                    (f.binding.logoIv as ImageFilterView).setImageBitmap(bmp)
                    f.viewModel.qrBitmap = bmp
                    f.viewModel.styledBitmap = BitmapUtils.getBitmapFromView(f.binding.llMain as LinearLayout, Bitmap.Config.ARGB_8888)
                    model.background = color
                    model.backgroundSelection = BackgroundColorSelector(index, QrColorStyle.IMAGE)
                    f.updateSelections()
                    f.imageAdapter.selectedPosition = index
                    f.imageAdapter.notifyDataSetChanged()
                    (f.binding.mainLoadingView as ConstraintLayout).visibility = View.GONE
                } else {
                    // In this branch and the next, the toast comes before the loading view is
                    // hidden; branch 0 does the reverse. Either way the view is hidden even when
                    // there is no activity.
                    val a = f.activity
                    if (a != null) {
                        Toast.makeText(a, f.resources.getString(2132018163), Toast.LENGTH_SHORT).show()
                    }
                    (f.binding.mainLoadingView as ConstraintLayout).visibility = View.GONE
                }
            }
            else -> {
                // Any kind other than 0 or 1 lands here; kind 2, for example, records GRADIENT at
                // index and highlights gradientAdapter.
                val f = frag
                if (bmp != null) {
                    (f.binding.logoIv as ImageFilterView).setImageBitmap(bmp)
                    f.viewModel.qrBitmap = bmp
                    f.viewModel.styledBitmap = BitmapUtils.getBitmapFromView(f.binding.llMain as LinearLayout, Bitmap.Config.ARGB_8888)
                    model.background = color
                    model.backgroundSelection = BackgroundColorSelector(index, QrColorStyle.GRADIENT)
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
