/*
 * Handles a freshly rendered QR bitmap for the edit screen: it shows the bitmap in the fragment's
 * logo view, stores it and a snapshot of the llMain layout in the fragment's view model, records
 * the colors and a template number, then hides the loading overlay. The fragment and its view
 * model are shared state that every call writes into, and nothing is returned. The colors come
 * from the first two elements of the Triple given at construction, and the template number is
 * chosen from index alone. Because the class is itself a (Bitmap?) -> Unit, an instance can be
 * passed directly wherever such a callback is expected.
 */
package app.backpress

import android.graphics.Bitmap
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import util.BitmapUtils
import app.style2.BackgroundColor
import app.style2.ForegroundColor
import com.gardevex.qrscannerlite.ui.fragments.EditQrFragment

/**
 * index picks the templateIndex saved in the view model; callbacks must hold a ForegroundColor
 * first and a BackgroundColor second, and its third element is never read.
 */
class EditQrBitmapCallback2(
    val fragment: EditQrFragment,
    val callbacks: Triple<*, *, *>,
    val index: Int,
) :
    (Bitmap?) -> Unit {
    /**
     * Each call overwrites qrBitmap, styledBitmap, mode, the colors and templateIndex, so when it
     * is invoked more than once the last call wins. All 17 branches run the same steps and differ
     * only in the templateIndex value and in the order of the view-model assignments.
     */
    override fun invoke(it: Bitmap?) {

        // Mapping: index 0..7 gives templateIndex 10..17 (index plus 10), index 8..15 gives 1..8
        // (index minus 7), and any other value, negative ones included, falls to else and gives 9;
        // so 16 gives 9 and -1 gives 9.
        when (index) {

            // Example: index 0 yields templateIndex 10.
            0 -> {

                (fragment.binding.logoIv as ImageFilterView).setImageBitmap(it)
                // A null bitmap is stored as is; nothing here rejects it.
                fragment.viewModel.qrBitmap = it
                // The snapshot is taken after logoIv has been given the new bitmap, so the capture
                // comes after the logo update. ARGB_8888 uses four bytes per pixel: a 500x500
                // layout takes about 1,000,000 bytes.
                fragment.viewModel.styledBitmap =
                    BitmapUtils.getBitmapFromView(fragment.binding.llMain as LinearLayout, Bitmap.Config.ARGB_8888)
                fragment.viewModel.mode = 1
                // Both casts throw if the element is null or of another type; in that case the
                // earlier steps have already run and mainLoadingView stays visible.
                fragment.viewModel.background = callbacks.second as BackgroundColor
                fragment.viewModel.foreground = callbacks.first as ForegroundColor
                fragment.viewModel.templateIndex = 10
                (fragment.binding.mainLoadingView as ConstraintLayout).visibility = View.GONE

            }

            // index 1 yields templateIndex 11.
            1 -> {


                (fragment.binding.logoIv as ImageFilterView).setImageBitmap(it)
                fragment.viewModel.qrBitmap = it
                fragment.viewModel.styledBitmap =
                    BitmapUtils.getBitmapFromView(fragment.binding.llMain as LinearLayout, Bitmap.Config.ARGB_8888)
                fragment.viewModel.mode = 1
                fragment.viewModel.background = callbacks.second as BackgroundColor
                fragment.viewModel.foreground = callbacks.first as ForegroundColor
                fragment.viewModel.templateIndex = 11
                (fragment.binding.mainLoadingView as ConstraintLayout).visibility = View.GONE

            }

            // index 2 yields templateIndex 12.
            2 -> {
                (fragment.binding.logoIv as ImageFilterView).setImageBitmap(it)
                fragment.viewModel.qrBitmap = it
                fragment.viewModel.styledBitmap =
                    BitmapUtils.getBitmapFromView(fragment.binding.llMain as LinearLayout, Bitmap.Config.ARGB_8888)
                fragment.viewModel.mode = 1
                fragment.viewModel.background = callbacks.second as BackgroundColor
                fragment.viewModel.foreground = callbacks.first as ForegroundColor
                fragment.viewModel.templateIndex = 12
                (fragment.binding.mainLoadingView as ConstraintLayout).visibility = View.GONE

            }

            3 -> {
                (fragment.binding.logoIv as ImageFilterView).setImageBitmap(it)
                fragment.viewModel.qrBitmap = it
                fragment.viewModel.styledBitmap =
                    BitmapUtils.getBitmapFromView(fragment.binding.llMain as LinearLayout, Bitmap.Config.ARGB_8888)
                fragment.viewModel.mode = 1
                fragment.viewModel.background = callbacks.second as BackgroundColor
                fragment.viewModel.foreground = callbacks.first as ForegroundColor
                fragment.viewModel.templateIndex = 13
                (fragment.binding.mainLoadingView as ConstraintLayout).visibility = View.GONE

            }

            // index 4 yields templateIndex 14.
            4 -> {
                (fragment.binding.logoIv as ImageFilterView).setImageBitmap(it)
                fragment.viewModel.qrBitmap = it
                fragment.viewModel.styledBitmap =
                    BitmapUtils.getBitmapFromView(fragment.binding.llMain as LinearLayout, Bitmap.Config.ARGB_8888)
                fragment.viewModel.mode = 1
                fragment.viewModel.background = callbacks.second as BackgroundColor
                fragment.viewModel.foreground = callbacks.first as ForegroundColor
                fragment.viewModel.templateIndex = 14
                (fragment.binding.mainLoadingView as ConstraintLayout).visibility = View.GONE

            }

            5 -> {
                (fragment.binding.logoIv as ImageFilterView).setImageBitmap(it)
                fragment.viewModel.qrBitmap = it
                fragment.viewModel.styledBitmap =
                    BitmapUtils.getBitmapFromView(fragment.binding.llMain as LinearLayout, Bitmap.Config.ARGB_8888)
                fragment.viewModel.mode = 1
                fragment.viewModel.background = callbacks.second as BackgroundColor
                fragment.viewModel.foreground = callbacks.first as ForegroundColor
                fragment.viewModel.templateIndex = 15
                (fragment.binding.mainLoadingView as ConstraintLayout).visibility = View.GONE

            }

            // From this branch on, the colors are assigned before mode; the view model ends up
            // with the same set of values as in the branches above.
            6 -> {
                (fragment.binding.logoIv as ImageFilterView).setImageBitmap(it)
                fragment.viewModel.qrBitmap = it
                fragment.viewModel.styledBitmap =
                    BitmapUtils.getBitmapFromView(fragment.binding.llMain as LinearLayout, Bitmap.Config.ARGB_8888)
                fragment.viewModel.background = callbacks.second as BackgroundColor
                fragment.viewModel.foreground = callbacks.first as ForegroundColor
                fragment.viewModel.mode = 1
                fragment.viewModel.templateIndex = 16
                (fragment.binding.mainLoadingView as ConstraintLayout).visibility = View.GONE

            }
            // Last branch of the first range: index 7 yields templateIndex 17.
            7 -> {
                (fragment.binding.logoIv as ImageFilterView).setImageBitmap(it)
                fragment.viewModel.qrBitmap = it
                fragment.viewModel.styledBitmap =
                    BitmapUtils.getBitmapFromView(fragment.binding.llMain as LinearLayout, Bitmap.Config.ARGB_8888)
                fragment.viewModel.background = callbacks.second as BackgroundColor
                fragment.viewModel.foreground = callbacks.first as ForegroundColor
                fragment.viewModel.mode = 1
                fragment.viewModel.templateIndex = 17
                (fragment.binding.mainLoadingView as ConstraintLayout).visibility = View.GONE

            }

            // Start of the second range: index 8 yields templateIndex 1, that is, index minus 7.
            // No explicit branch produces templateIndex 9; only else does.
            8 -> {
                (fragment.binding.logoIv as ImageFilterView).setImageBitmap(it)
                fragment.viewModel.qrBitmap = it
                fragment.viewModel.styledBitmap =
                    BitmapUtils.getBitmapFromView(fragment.binding.llMain as LinearLayout, Bitmap.Config.ARGB_8888)
                // Here templateIndex is assigned first, before the colors and mode.
                fragment.viewModel.templateIndex = 1
                fragment.viewModel.background = callbacks.second as BackgroundColor
                fragment.viewModel.foreground = callbacks.first as ForegroundColor
                fragment.viewModel.mode = 1
                (fragment.binding.mainLoadingView as ConstraintLayout).visibility = View.GONE

            }
            // index 9 yields templateIndex 2.
            9 -> {
                (fragment.binding.logoIv as ImageFilterView).setImageBitmap(it)
                fragment.viewModel.qrBitmap = it
                fragment.viewModel.styledBitmap =
                    BitmapUtils.getBitmapFromView(fragment.binding.llMain as LinearLayout, Bitmap.Config.ARGB_8888)
                fragment.viewModel.templateIndex = 2
                fragment.viewModel.background = callbacks.second as BackgroundColor
                fragment.viewModel.foreground = callbacks.first as ForegroundColor
                fragment.viewModel.mode = 1
                (fragment.binding.mainLoadingView as ConstraintLayout).visibility = View.GONE

            }

            10 -> {
                (fragment.binding.logoIv as ImageFilterView).setImageBitmap(it)
                fragment.viewModel.qrBitmap = it
                fragment.viewModel.styledBitmap =
                    BitmapUtils.getBitmapFromView(fragment.binding.llMain as LinearLayout, Bitmap.Config.ARGB_8888)
                fragment.viewModel.mode = 1
                fragment.viewModel.background = callbacks.second as BackgroundColor
                fragment.viewModel.foreground = callbacks.first as ForegroundColor
                fragment.viewModel.templateIndex = 3
                (fragment.binding.mainLoadingView as ConstraintLayout).visibility = View.GONE

            }

            // index 11 yields templateIndex 4.
            11 -> {
                (fragment.binding.logoIv as ImageFilterView).setImageBitmap(it)
                fragment.viewModel.qrBitmap = it
                fragment.viewModel.styledBitmap =
                    BitmapUtils.getBitmapFromView(fragment.binding.llMain as LinearLayout, Bitmap.Config.ARGB_8888)
                fragment.viewModel.templateIndex = 4
                fragment.viewModel.background = callbacks.second as BackgroundColor
                fragment.viewModel.foreground = callbacks.first as ForegroundColor
                fragment.viewModel.mode = 1
                (fragment.binding.mainLoadingView as ConstraintLayout).visibility = View.GONE

            }

            // index 12 yields templateIndex 5.
            12 -> {
                (fragment.binding.logoIv as ImageFilterView).setImageBitmap(it)
                fragment.viewModel.qrBitmap = it
                fragment.viewModel.styledBitmap =
                    BitmapUtils.getBitmapFromView(fragment.binding.llMain as LinearLayout, Bitmap.Config.ARGB_8888)
                fragment.viewModel.mode = 1
                fragment.viewModel.templateIndex = 5
                fragment.viewModel.background = callbacks.second as BackgroundColor
                fragment.viewModel.foreground = callbacks.first as ForegroundColor
                (fragment.binding.mainLoadingView as ConstraintLayout).visibility = View.GONE

            }

            13 -> {
                (fragment.binding.logoIv as ImageFilterView).setImageBitmap(it)
                fragment.viewModel.qrBitmap = it
                fragment.viewModel.styledBitmap =
                    BitmapUtils.getBitmapFromView(fragment.binding.llMain as LinearLayout, Bitmap.Config.ARGB_8888)
                fragment.viewModel.mode = 1
                fragment.viewModel.background = callbacks.second as BackgroundColor
                fragment.viewModel.foreground = callbacks.first as ForegroundColor
                fragment.viewModel.templateIndex = 6
                (fragment.binding.mainLoadingView as ConstraintLayout).visibility = View.GONE

            }

            14 -> {
                (fragment.binding.logoIv as ImageFilterView).setImageBitmap(it)
                fragment.viewModel.qrBitmap = it
                fragment.viewModel.styledBitmap =
                    BitmapUtils.getBitmapFromView(fragment.binding.llMain as LinearLayout, Bitmap.Config.ARGB_8888)
                fragment.viewModel.mode = 1
                fragment.viewModel.background = callbacks.second as BackgroundColor
                fragment.viewModel.foreground = callbacks.first as ForegroundColor
                fragment.viewModel.templateIndex = 7
                (fragment.binding.mainLoadingView as ConstraintLayout).visibility = View.GONE

            }
            // Last explicit branch: index 15 yields templateIndex 8.
            15 -> {
                (fragment.binding.logoIv as ImageFilterView).setImageBitmap(it)
                fragment.viewModel.qrBitmap = it
                fragment.viewModel.styledBitmap =
                    BitmapUtils.getBitmapFromView(fragment.binding.llMain as LinearLayout, Bitmap.Config.ARGB_8888)
                fragment.viewModel.mode = 1
                fragment.viewModel.background = callbacks.second as BackgroundColor
                fragment.viewModel.foreground = callbacks.first as ForegroundColor
                fragment.viewModel.templateIndex = 8
                (fragment.binding.mainLoadingView as ConstraintLayout).visibility = View.GONE

            }

            else -> {
                (fragment.binding.logoIv as ImageFilterView).setImageBitmap(it)
                // Any index outside 0..15, such as 16 or -3, reaches this branch.
                fragment.viewModel.qrBitmap = it
                fragment.viewModel.styledBitmap =
                    BitmapUtils.getBitmapFromView(fragment.binding.llMain as LinearLayout, Bitmap.Config.ARGB_8888)
                fragment.viewModel.mode = 1
                fragment.viewModel.background = callbacks.second as BackgroundColor
                fragment.viewModel.foreground = callbacks.first as ForegroundColor
                // Value 9 fills the gap between the two ranges, so each templateIndex from 1 to 17
                // comes from exactly one branch.
                fragment.viewModel.templateIndex = 9
                (fragment.binding.mainLoadingView as ConstraintLayout).visibility = View.GONE


            }
        }
    }
}
