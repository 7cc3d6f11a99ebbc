/*
 * Takes a rendered QR bitmap and, depending on the integer kind fixed at construction, shows it in
 * the edit screen's preview, marks one option view as chosen, and records that choice in the
 * fragment's view model. Kinds 0 and 16 to 21 pick a logo option, kinds 3 and 13 to 15 pick a dots
 * option, and kinds 1, 2, 4 to 7 and 9 to 12 pick an eyes option. Kind 8 sets the template, and
 * any other kind passes a non-null bitmap to ApplyQrBitmapAction on a new main-thread coroutine.
 * Every branch for 0 to 21 ends by hiding mainLoadingView, so the caller is expected to show it
 * before starting the render whose result lands here. The styledBitmap snapshot is always taken
 * from llMain after logoIv has been given the new bitmap.
 */
package app.backpress

import android.graphics.Bitmap
import android.view.View
import android.widget.Toast
import com.gardevex.qrscannerlite.ui.fragments.EditQrFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import util.BitmapUtils

/**
 * Implementing Function1 lets an instance be handed over wherever a (Bitmap?) -> Unit callback is
 * expected. Because kind is a val, one instance always takes the same branch, so each option needs
 * its own instance.
 */
class EditQrBitmapCallback(
    val fragment: EditQrFragment,
    val kind: Int
) : Function1<Bitmap?, Unit> {
    /**
     * Except for the else branch, all work runs synchronously on the caller's thread, and it reads
     * and changes views. Android requires that to happen on the main thread.
     */
    override fun invoke(bitmapQrCode: Bitmap?) {
        // The kind number is not the index that gets stored. For example, kind 4 shows eyesOption2
        // and stores selectedIndex 2, while kind 6 shows eyesOption10 and stores 10. Read the
        // mapping branch by branch before adding or renumbering kinds.
        when (kind) {

            0 -> {

                // A non-null bitmap updates the preview, the option view and the model. A null one
                // only hides the loading view and shows a short toast, leaving qrBitmap,
                // styledBitmap and logoIndex as they were.
                if (bitmapQrCode != null) {

                    fragment.binding.logoIv.setImageBitmap(bitmapQrCode)
                    // No hide call runs before this, unlike in the eyes and dots branches, so
                    // other logo option views keep whatever visibility they had. The safe call
                    // skips the check mark if optionView6 is null, but the model is still updated
                    // below.
                    fragment.optionView6?.visibility = View.VISIBLE
                    fragment.viewModel.qrBitmap = bitmapQrCode
                    // The snapshot is taken only after logoIv holds the new bitmap, so the stored
                    // styledBitmap reflects the updated card. ARGB_8888 keeps an alpha channel in
                    // the capture.
                    fragment.viewModel.styledBitmap =
                        BitmapUtils.getBitmapFromView(
                            fragment.binding.llMain,
                            Bitmap.Config.ARGB_8888
                        )
                    // Logo index 6 pairs with optionView6 shown above. Keep the two in step when
                    // changing either one.
                    fragment.viewModel.logoIndex = 6

                    fragment.binding.mainLoadingView.visibility = View.GONE
                } else {
                    // The loading view is hidden on failure as well, so the spinner never stays up
                    // after a null result.
                    fragment.binding.mainLoadingView.visibility = View.GONE
                    // If the fragment has no activity, for example because it is detached, the
                    // toast is skipped silently. The loading view has already been hidden by then.
                    fragment.activity?.let {
                        Toast.makeText(
                            it,
                            fragment.resources.getString(2132018163),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            // This eyes branch has no null check. A null bitmap is passed straight to logoIv and
            // stored as qrBitmap, and selectedIndex is still set to 6.
            1 -> {

                fragment.binding.logoIv.setImageBitmap(bitmapQrCode)
                // hideEyesOptions runs before eyesOption6 is made visible. That order means the
                // view shown next is not affected by anything the hide call changes.
                fragment.hideEyesOptions()
                fragment.eyesOption6?.visibility = View.VISIBLE
                fragment.viewModel.qrBitmap = bitmapQrCode
                fragment.viewModel.styledBitmap =
                    BitmapUtils.getBitmapFromView(
                        fragment.binding.llMain,
                        Bitmap.Config.ARGB_8888
                    )
                // Eyes index 6 pairs with eyesOption6. Here the kind number and the index differ:
                // kind 1 stores 6.
                fragment.viewModel.selectedIndex = 6

                fragment.binding.mainLoadingView.visibility = View.GONE
            }

            // Kind 2 shows eyesOption1 and stores selectedIndex 1, the same index that kind 8
            // writes.
            2 -> {

                fragment.binding.logoIv.setImageBitmap(bitmapQrCode)
                fragment.hideEyesOptions()
                fragment.eyesOption1?.visibility = View.VISIBLE
                fragment.viewModel.qrBitmap = bitmapQrCode
                fragment.viewModel.styledBitmap =
                    BitmapUtils.getBitmapFromView(
                        fragment.binding.llMain
                        , Bitmap.Config.ARGB_8888
                    )
                fragment.viewModel.selectedIndex = 1

                fragment.binding.mainLoadingView.visibility = View.GONE
            }

            // In this dots branch a null bitmap only hides the loading view. Unlike the logo
            // branches it shows no toast and changes nothing in the model.
            3 -> {

                if (bitmapQrCode != null) {

                    fragment.binding.logoIv.setImageBitmap(bitmapQrCode)
                    // hideDotsOptions is called in its static form with the fragment as argument,
                    // whereas the eyes branches call hideEyesOptions on the instance.
                    EditQrFragment.hideDotsOptions(fragment)
                    fragment.dotsOption3?.visibility = View.VISIBLE
                    fragment.viewModel.qrBitmap = bitmapQrCode
                    fragment.viewModel.styledBitmap =
                        BitmapUtils.getBitmapFromView(
                            fragment.binding.llMain,
                            Bitmap.Config.ARGB_8888
                        )
                    // Dots index 3 pairs with dotsOption3, so kind 3 and its stored index happen
                    // to match.
                    fragment.viewModel.dotsIndex = 3

                    fragment.binding.mainLoadingView.visibility = View.GONE
                } else {
                    fragment.binding.mainLoadingView.visibility = View.GONE
                }
            }

            // Kind 4 shows eyesOption2 and stores selectedIndex 2.
            4 -> {

                fragment.binding.logoIv.setImageBitmap(bitmapQrCode)
                fragment.hideEyesOptions()
                fragment.eyesOption2?.visibility = View.VISIBLE
                fragment.viewModel.qrBitmap = bitmapQrCode
                fragment.viewModel.styledBitmap =
                    BitmapUtils.getBitmapFromView(
                        fragment.binding.llMain,
                        Bitmap.Config.ARGB_8888
                    )
                fragment.viewModel.selectedIndex = 2

                fragment.binding.mainLoadingView.visibility = View.GONE

            }

            // Kind 5 shows eyesOption4 and stores selectedIndex 4.
            5 -> {

                fragment.binding.logoIv.setImageBitmap(bitmapQrCode)
                fragment.hideEyesOptions()
                fragment.eyesOption4?.visibility = View.VISIBLE
                fragment.viewModel.qrBitmap = bitmapQrCode
                fragment.viewModel.styledBitmap =
                    BitmapUtils.getBitmapFromView(
                        fragment.binding.llMain,
                        Bitmap.Config.ARGB_8888
                    )
                fragment.viewModel.selectedIndex = 4

                fragment.binding.mainLoadingView.visibility = View.GONE
            }

            // Kind 6 shows eyesOption10 and stores selectedIndex 10, the highest eyes index
            // written in this file.
            6 -> {

                fragment.binding.logoIv.setImageBitmap(bitmapQrCode)
                fragment.hideEyesOptions()
                fragment.eyesOption10?.visibility = View.VISIBLE
                fragment.viewModel.qrBitmap = bitmapQrCode
                fragment.viewModel.styledBitmap =
                    BitmapUtils.getBitmapFromView(
                        fragment.binding.llMain,
                        Bitmap.Config.ARGB_8888
                    )
                fragment.viewModel.selectedIndex = 10

                fragment.binding.mainLoadingView.visibility = View.GONE
            }

            // Kind 7 shows eyesOption3 and stores selectedIndex 3.
            7 -> {

                fragment.binding.logoIv.setImageBitmap(bitmapQrCode)
                fragment.hideEyesOptions()
                fragment.eyesOption3?.visibility = View.VISIBLE
                fragment.viewModel.qrBitmap = bitmapQrCode
                fragment.viewModel.styledBitmap =
                    BitmapUtils.getBitmapFromView(
                        fragment.binding.llMain
                        , Bitmap.Config.ARGB_8888
                    )
                fragment.viewModel.selectedIndex = 3

                fragment.binding.mainLoadingView.visibility = View.GONE
            }

            // Kind 8 (template 0) records template 0 and resets the eyes choice to 1, but it changes
            // no check views, so the visible eyes check is left as it was.
            8 -> {

                fragment.binding.logoIv.setImageBitmap(bitmapQrCode)
                fragment.viewModel.qrBitmap = bitmapQrCode
                fragment.viewModel.styledBitmap =
                    BitmapUtils.getBitmapFromView(
                        fragment.binding.llMain,
                        Bitmap.Config.ARGB_8888
                    )
                // The template is set before the eyes choice, and both are written only after the
                // card snapshot is taken.
                fragment.viewModel.templateIndex = 0
                fragment.viewModel.selectedIndex = 1

                fragment.binding.mainLoadingView.visibility = View.GONE
            }

            // Kind 9 shows eyesOption5 and stores selectedIndex 5.
            9 -> {

                fragment.binding.logoIv.setImageBitmap(bitmapQrCode)
                fragment.hideEyesOptions()
                fragment.eyesOption5?.visibility = View.VISIBLE
                fragment.viewModel.qrBitmap = bitmapQrCode
                fragment.viewModel.styledBitmap =
                    BitmapUtils.getBitmapFromView(
                        fragment.binding.llMain,
                        Bitmap.Config.ARGB_8888
                    )
                fragment.viewModel.selectedIndex = 5

                fragment.binding.mainLoadingView.visibility = View.GONE
            }

            // Kind 10 shows eyesOption9 and stores selectedIndex 9.
            10 -> {

                fragment.binding.logoIv.setImageBitmap(bitmapQrCode)
                fragment.hideEyesOptions()
                fragment.eyesOption9?.visibility = View.VISIBLE
                fragment.viewModel.qrBitmap = bitmapQrCode
                fragment.viewModel.styledBitmap =
                    BitmapUtils.getBitmapFromView(
                        fragment.binding.llMain,
                        Bitmap.Config.ARGB_8888
                    )
                fragment.viewModel.selectedIndex = 9

                fragment.binding.mainLoadingView.visibility = View.GONE
            }

            // Kind 11 shows eyesOption8 and stores selectedIndex 8.
            11 -> {

                fragment.binding.logoIv.setImageBitmap(bitmapQrCode)
                fragment.hideEyesOptions()
                fragment.eyesOption8?.visibility = View.VISIBLE
                fragment.viewModel.qrBitmap = bitmapQrCode
                fragment.viewModel.styledBitmap =
                    BitmapUtils.getBitmapFromView(
                        fragment.binding.llMain,
                        Bitmap.Config.ARGB_8888
                    )
                fragment.viewModel.selectedIndex = 8

                fragment.binding.mainLoadingView.visibility = View.GONE
            }

            // Kind 12 shows eyesOption7 and stores selectedIndex 7. The eyes kinds do not follow
            // index order, so check this table before reusing a kind number.
            12 -> {

                fragment.binding.logoIv.setImageBitmap(bitmapQrCode)
                fragment.hideEyesOptions()
                fragment.eyesOption7?.visibility = View.VISIBLE
                fragment.viewModel.qrBitmap = bitmapQrCode
                fragment.viewModel.styledBitmap =
                    BitmapUtils.getBitmapFromView(
                        fragment.binding.llMain
                        , Bitmap.Config.ARGB_8888
                    )
                fragment.viewModel.selectedIndex = 7

                fragment.binding.mainLoadingView.visibility = View.GONE
            }

            // Kind 13 shows dotsOption2 and stores dotsIndex 2. As with the other dots kinds, a
            // null bitmap just hides the loading view.
            13 -> {

                if (bitmapQrCode != null) {

                    fragment.binding.logoIv.setImageBitmap(bitmapQrCode)
                    EditQrFragment.hideDotsOptions(fragment)
                    fragment.dotsOption2?.visibility = View.VISIBLE
                    fragment.viewModel.qrBitmap = bitmapQrCode
                    fragment.viewModel.styledBitmap =
                        BitmapUtils.getBitmapFromView(
                            fragment.binding.llMain
                            , Bitmap.Config.ARGB_8888
                        )
                    fragment.viewModel.dotsIndex = 2

                    fragment.binding.mainLoadingView.visibility = View.GONE
                } else {
                    fragment.binding.mainLoadingView.visibility = View.GONE
                }
            }

            // Kind 14 shows dotsOption1 and stores dotsIndex 1.
            14 -> {

                if (bitmapQrCode != null) {
                    fragment.binding.logoIv.setImageBitmap(bitmapQrCode)
                    EditQrFragment.hideDotsOptions(fragment)
                    fragment.dotsOption1?.visibility = View.VISIBLE
                    fragment.viewModel.qrBitmap = bitmapQrCode
                    fragment.viewModel.styledBitmap =
                        BitmapUtils.getBitmapFromView(
                            fragment.binding.llMain,
                            Bitmap.Config.ARGB_8888
                        )
                    fragment.viewModel.dotsIndex = 1

                    fragment.binding.mainLoadingView.visibility = View.GONE
                } else {
                    fragment.binding.mainLoadingView.visibility = View.GONE
                }
            }

            // Kind 15 shows dotsOption4 and stores dotsIndex 4. Together, kinds 3 and 13 to 15
            // write dots indices 3, 2, 1 and 4.
            15 -> {
                if (bitmapQrCode != null) {

                    fragment.binding.logoIv.setImageBitmap(bitmapQrCode)
                    EditQrFragment.hideDotsOptions(fragment)
                    fragment.dotsOption4?.visibility = View.VISIBLE
                    fragment.viewModel.qrBitmap = bitmapQrCode
                    fragment.viewModel.styledBitmap =
                        BitmapUtils.getBitmapFromView(
                            fragment.binding.llMain,
                            Bitmap.Config.ARGB_8888
                        )
                    fragment.viewModel.dotsIndex = 4

                    fragment.binding.mainLoadingView.visibility = View.GONE
                } else {
                    fragment.binding.mainLoadingView.visibility = View.GONE
                }
            }

            // Kind 16 shows optionView8 and stores logoIndex 8. A null bitmap gives the same toast
            // as the other logo kinds.
            16 -> {

                if (bitmapQrCode != null) {


                    fragment.binding.logoIv.setImageBitmap(bitmapQrCode)
                    fragment.optionView8?.visibility = View.VISIBLE
                    fragment.viewModel.qrBitmap = bitmapQrCode
                    fragment.viewModel.styledBitmap =
                        BitmapUtils.getBitmapFromView(
                            fragment.binding.llMain,
                            Bitmap.Config.ARGB_8888
                        )
                    fragment.viewModel.logoIndex = 8

                    fragment.binding.mainLoadingView.visibility = View.GONE
                } else {
                    fragment.binding.mainLoadingView.visibility = View.GONE
                    fragment.activity?.let {
                        Toast.makeText(
                            it,
                            fragment.resources.getString(2132018163),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            // Kind 17 shows optionView1 and stores logoIndex 1.
            17 -> {

                if (bitmapQrCode != null) {

                    fragment.binding.logoIv.setImageBitmap(bitmapQrCode)
                    fragment.optionView1?.visibility = View.VISIBLE
                    fragment.viewModel.qrBitmap = bitmapQrCode
                    // Here logoIndex is written before the snapshot rather than after it, as the
                    // other logo branches do. The snapshot call receives only the view and the
                    // bitmap config.
                    fragment.viewModel.logoIndex = 1
                    fragment.viewModel.styledBitmap =
                        BitmapUtils.getBitmapFromView(
                            fragment.binding.llMain,
                            Bitmap.Config.ARGB_8888
                        )

                    fragment.binding.mainLoadingView.visibility = View.GONE
                } else {
                    fragment.binding.mainLoadingView.visibility = View.GONE
                    fragment.activity?.let {
                        Toast.makeText(
                            it,
                            fragment.resources.getString(2132018163),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            // Kind 18 shows optionView7 and stores logoIndex 7.
            18 -> {

                if (bitmapQrCode != null) {

                    fragment.binding.logoIv.setImageBitmap(bitmapQrCode)
                    fragment.optionView7?.visibility = View.VISIBLE
                    fragment.viewModel.qrBitmap = bitmapQrCode
                    fragment.viewModel.styledBitmap =
                        BitmapUtils.getBitmapFromView(
                            fragment.binding.llMain,
                            Bitmap.Config.ARGB_8888
                        )
                    fragment.viewModel.logoIndex = 7

                    fragment.binding.mainLoadingView.visibility = View.GONE
                } else {
                    fragment.binding.mainLoadingView.visibility = View.GONE
                    fragment.activity?.let {
                        Toast.makeText(
                            it,
                            fragment.resources.getString(2132018163),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            // Kind 19 shows optionView3 and stores logoIndex 3.
            19 -> {

                if (bitmapQrCode != null) {

                    fragment.binding.logoIv.setImageBitmap(bitmapQrCode)
                    fragment.optionView3?.visibility = View.VISIBLE
                    fragment.viewModel.qrBitmap = bitmapQrCode
                    fragment.viewModel.styledBitmap =
                        BitmapUtils.getBitmapFromView(
                            fragment.binding.llMain,
                            Bitmap.Config.ARGB_8888
                        )
                    fragment.viewModel.logoIndex = 3

                    fragment.binding.mainLoadingView.visibility = View.GONE

                } else {
                    fragment.binding.mainLoadingView.visibility = View.GONE
                    fragment.activity?.let {
                        Toast.makeText(
                            it,
                            fragment.resources.getString(2132018163),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            // Kind 20 shows optionView5 and stores logoIndex 5.
            20 -> {

                if (bitmapQrCode != null) {

                    fragment.binding.logoIv.setImageBitmap(bitmapQrCode)
                    fragment.optionView5?.visibility = View.VISIBLE
                    fragment.viewModel.qrBitmap = bitmapQrCode
                    fragment.viewModel.styledBitmap =
                        BitmapUtils.getBitmapFromView(
                            fragment.binding.llMain,
                            Bitmap.Config.ARGB_8888
                        )
                    fragment.viewModel.logoIndex = 5

                    fragment.binding.mainLoadingView.visibility = View.GONE

                } else {
                    fragment.binding.mainLoadingView.visibility = View.GONE
                    fragment.activity?.let {
                        Toast.makeText(
                            it,
                            fragment.resources.getString(2132018163),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            // Kind 21 shows optionView4 and stores logoIndex 4. Kinds 0 and 16 to 21 cover logo
            // indices 6, 8, 1, 7, 3, 5 and 4.
            21 -> {

                if (bitmapQrCode != null) {

                    fragment.binding.logoIv.setImageBitmap(bitmapQrCode)
                    fragment.optionView4?.visibility = View.VISIBLE
                    fragment.viewModel.qrBitmap = bitmapQrCode
                    fragment.viewModel.styledBitmap =
                        BitmapUtils.getBitmapFromView(
                            fragment.binding.llMain,
                            Bitmap.Config.ARGB_8888
                        )
                    fragment.viewModel.logoIndex = 4

                    fragment.binding.mainLoadingView.visibility = View.GONE
                } else {

                    fragment.binding.mainLoadingView.visibility = View.GONE
                    fragment.activity?.let {
                        Toast.makeText(
                            it,
                            fragment.resources.getString(2132018163),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            else -> {
                // This branch covers any kind below 0 or above 21. A null bitmap does nothing at
                // all here, not even hiding the loading view.
                if (bitmapQrCode != null) {
                    fragment.viewModel
                    // The coroutine is started on a newly created scope on the main dispatcher, so
                    // invoke returns before ApplyQrBitmapAction runs. The launched coroutine's own
                    // scope is the one passed to it.
                    CoroutineScope(Dispatchers.Main).launch {
                        ApplyQrBitmapAction(fragment, bitmapQrCode)(this)
                    }
                }
            }
        }
    }
}
