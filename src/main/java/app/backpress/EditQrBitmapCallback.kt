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
 * Receives a rendered QR bitmap and applies it to the edit screen. The kind value picks which
 * check mark and which view-model selection field get updated.
 */
class EditQrBitmapCallback(
    val fragment: EditQrFragment,
    val kind: Int
) : Function1<Bitmap?, Unit> {
    /**
     * Every branch that handles the result hides mainLoadingView, including the null-bitmap paths,
     * so the spinner never stays up after a callback.
     */
    override fun invoke(bitmapQrCode: Bitmap?) {
        when (kind) {

            // Design branches (0 and 16 to 21) show only the chosen design check and do not hide
            // the others first, unlike the template and shape branches.
            0 -> {

                if (bitmapQrCode != null) {

                    fragment.binding.ivQrCode.setImageBitmap(bitmapQrCode)
                    fragment.designCheck6?.visibility = View.VISIBLE
                    fragment.viewModel.qrBitmap = bitmapQrCode
                    // The card snapshot is taken after the new bitmap is set on ivQrCode, so
                    // cvQrImage already draws the new code. Moving this line above setImageBitmap
                    // would capture the previous image.
                    fragment.viewModel.qrCardBitmap =
                        BitmapUtils.getBitmapFromView(
                            fragment.binding.cvQrImage,
                            Bitmap.Config.ARGB_8888
                        )
                    fragment.viewModel.selectedDesign = 6

                    fragment.binding.mainLoadingView.visibility = View.GONE
                } else {
                    fragment.binding.mainLoadingView.visibility = View.GONE
                    // The toast is skipped when the fragment is no longer attached to an activity.
                    fragment.activity?.let {
                        Toast.makeText(
                            it,
                            fragment.resources.getString(2132018163),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            // Template branches pass the bitmap without a null check. A null result clears
            // ivQrCode and stores null in qrBitmap, and the card snapshot is then taken of the
            // empty view.
            1 -> {

                fragment.binding.ivQrCode.setImageBitmap(bitmapQrCode)
                // Other template checks are hidden first so that exactly one template check is
                // visible afterwards.
                fragment.hideTemplateChecks()
                fragment.templateCheck6?.visibility = View.VISIBLE
                fragment.viewModel.qrBitmap = bitmapQrCode
                fragment.viewModel.qrCardBitmap =
                    BitmapUtils.getBitmapFromView(
                        fragment.binding.cvQrImage,
                        Bitmap.Config.ARGB_8888
                    )
                // The stored template number does not follow kind. Kind 1 stores 6, kind 2 stores
                // 1, kind 6 stores 10, and so on, matching the check view made visible in the same
                // branch.
                fragment.viewModel.selectedTemplate = 6

                fragment.binding.mainLoadingView.visibility = View.GONE
            }

            2 -> {

                fragment.binding.ivQrCode.setImageBitmap(bitmapQrCode)
                fragment.hideTemplateChecks()
                fragment.templateCheck1?.visibility = View.VISIBLE
                fragment.viewModel.qrBitmap = bitmapQrCode
                fragment.viewModel.qrCardBitmap =
                    BitmapUtils.getBitmapFromView(
                        fragment.binding.cvQrImage
                        , Bitmap.Config.ARGB_8888
                    )
                fragment.viewModel.selectedTemplate = 1

                fragment.binding.mainLoadingView.visibility = View.GONE
            }

            // Shape branches (3 and 13 to 15) keep the previous state on a null bitmap and, unlike
            // the design branches, show no toast.
            3 -> {

                if (bitmapQrCode != null) {

                    fragment.binding.ivQrCode.setImageBitmap(bitmapQrCode)
                    // All shape checks are cleared before one is shown, so only the selected shape
                    // stays marked.
                    fragment.hideShapeChecks()
                    fragment.shapeCheck3?.visibility = View.VISIBLE
                    fragment.viewModel.qrBitmap = bitmapQrCode
                    fragment.viewModel.qrCardBitmap =
                        BitmapUtils.getBitmapFromView(
                            fragment.binding.cvQrImage,
                            Bitmap.Config.ARGB_8888
                        )
                    fragment.viewModel.selectedShape = 3

                    fragment.binding.mainLoadingView.visibility = View.GONE
                } else {
                    fragment.binding.mainLoadingView.visibility = View.GONE
                }
            }

            4 -> {

                fragment.binding.ivQrCode.setImageBitmap(bitmapQrCode)
                fragment.hideTemplateChecks()
                fragment.templateCheck2?.visibility = View.VISIBLE
                fragment.viewModel.qrBitmap = bitmapQrCode
                fragment.viewModel.qrCardBitmap =
                    BitmapUtils.getBitmapFromView(
                        fragment.binding.cvQrImage,
                        Bitmap.Config.ARGB_8888
                    )
                fragment.viewModel.selectedTemplate = 2

                fragment.binding.mainLoadingView.visibility = View.GONE

            }

            5 -> {

                fragment.binding.ivQrCode.setImageBitmap(bitmapQrCode)
                fragment.hideTemplateChecks()
                fragment.templateCheck4?.visibility = View.VISIBLE
                fragment.viewModel.qrBitmap = bitmapQrCode
                fragment.viewModel.qrCardBitmap =
                    BitmapUtils.getBitmapFromView(
                        fragment.binding.cvQrImage,
                        Bitmap.Config.ARGB_8888
                    )
                fragment.viewModel.selectedTemplate = 4

                fragment.binding.mainLoadingView.visibility = View.GONE
            }

            6 -> {

                fragment.binding.ivQrCode.setImageBitmap(bitmapQrCode)
                fragment.hideTemplateChecks()
                fragment.templateCheck10?.visibility = View.VISIBLE
                fragment.viewModel.qrBitmap = bitmapQrCode
                fragment.viewModel.qrCardBitmap =
                    BitmapUtils.getBitmapFromView(
                        fragment.binding.cvQrImage,
                        Bitmap.Config.ARGB_8888
                    )
                fragment.viewModel.selectedTemplate = 10

                fragment.binding.mainLoadingView.visibility = View.GONE
            }

            7 -> {

                fragment.binding.ivQrCode.setImageBitmap(bitmapQrCode)
                fragment.hideTemplateChecks()
                fragment.templateCheck3?.visibility = View.VISIBLE
                fragment.viewModel.qrBitmap = bitmapQrCode
                fragment.viewModel.qrCardBitmap =
                    BitmapUtils.getBitmapFromView(
                        fragment.binding.cvQrImage
                        , Bitmap.Config.ARGB_8888
                    )
                fragment.viewModel.selectedTemplate = 3

                fragment.binding.mainLoadingView.visibility = View.GONE
            }

            // Kind 8 resets the colour to 0 and the template to 1, but it changes no check views,
            // so the visible template check is left as it was.
            8 -> {

                fragment.binding.ivQrCode.setImageBitmap(bitmapQrCode)
                fragment.viewModel.qrBitmap = bitmapQrCode
                fragment.viewModel.qrCardBitmap =
                    BitmapUtils.getBitmapFromView(
                        fragment.binding.cvQrImage,
                        Bitmap.Config.ARGB_8888
                    )
                // The colour is set before the template, and both are written only after the card
                // snapshot is taken.
                fragment.viewModel.selectedColor = 0
                fragment.viewModel.selectedTemplate = 1

                fragment.binding.mainLoadingView.visibility = View.GONE
            }

            9 -> {

                fragment.binding.ivQrCode.setImageBitmap(bitmapQrCode)
                fragment.hideTemplateChecks()
                fragment.templateCheck5?.visibility = View.VISIBLE
                fragment.viewModel.qrBitmap = bitmapQrCode
                fragment.viewModel.qrCardBitmap =
                    BitmapUtils.getBitmapFromView(
                        fragment.binding.cvQrImage,
                        Bitmap.Config.ARGB_8888
                    )
                fragment.viewModel.selectedTemplate = 5

                fragment.binding.mainLoadingView.visibility = View.GONE
            }

            10 -> {

                fragment.binding.ivQrCode.setImageBitmap(bitmapQrCode)
                fragment.hideTemplateChecks()
                fragment.templateCheck9?.visibility = View.VISIBLE
                fragment.viewModel.qrBitmap = bitmapQrCode
                fragment.viewModel.qrCardBitmap =
                    BitmapUtils.getBitmapFromView(
                        fragment.binding.cvQrImage,
                        Bitmap.Config.ARGB_8888
                    )
                fragment.viewModel.selectedTemplate = 9

                fragment.binding.mainLoadingView.visibility = View.GONE
            }

            11 -> {

                fragment.binding.ivQrCode.setImageBitmap(bitmapQrCode)
                fragment.hideTemplateChecks()
                fragment.templateCheck8?.visibility = View.VISIBLE
                fragment.viewModel.qrBitmap = bitmapQrCode
                fragment.viewModel.qrCardBitmap =
                    BitmapUtils.getBitmapFromView(
                        fragment.binding.cvQrImage,
                        Bitmap.Config.ARGB_8888
                    )
                fragment.viewModel.selectedTemplate = 8

                fragment.binding.mainLoadingView.visibility = View.GONE
            }

            12 -> {

                fragment.binding.ivQrCode.setImageBitmap(bitmapQrCode)
                fragment.hideTemplateChecks()
                fragment.templateCheck7?.visibility = View.VISIBLE
                fragment.viewModel.qrBitmap = bitmapQrCode
                fragment.viewModel.qrCardBitmap =
                    BitmapUtils.getBitmapFromView(
                        fragment.binding.cvQrImage
                        , Bitmap.Config.ARGB_8888
                    )
                fragment.viewModel.selectedTemplate = 7

                fragment.binding.mainLoadingView.visibility = View.GONE
            }

            13 -> {

                if (bitmapQrCode != null) {

                    fragment.binding.ivQrCode.setImageBitmap(bitmapQrCode)
                    fragment.hideShapeChecks()
                    fragment.shapeCheck2?.visibility = View.VISIBLE
                    fragment.viewModel.qrBitmap = bitmapQrCode
                    fragment.viewModel.qrCardBitmap =
                        BitmapUtils.getBitmapFromView(
                            fragment.binding.cvQrImage
                            , Bitmap.Config.ARGB_8888
                        )
                    fragment.viewModel.selectedShape = 2

                    fragment.binding.mainLoadingView.visibility = View.GONE
                } else {
                    fragment.binding.mainLoadingView.visibility = View.GONE
                }
            }

            14 -> {

                if (bitmapQrCode != null) {
                    fragment.binding.ivQrCode.setImageBitmap(bitmapQrCode)
                    fragment.hideShapeChecks()
                    fragment.shapeCheck1?.visibility = View.VISIBLE
                    fragment.viewModel.qrBitmap = bitmapQrCode
                    fragment.viewModel.qrCardBitmap =
                        BitmapUtils.getBitmapFromView(
                            fragment.binding.cvQrImage,
                            Bitmap.Config.ARGB_8888
                        )
                    fragment.viewModel.selectedShape = 1

                    fragment.binding.mainLoadingView.visibility = View.GONE
                } else {
                    fragment.binding.mainLoadingView.visibility = View.GONE
                }
            }

            15 -> {
                if (bitmapQrCode != null) {

                    fragment.binding.ivQrCode.setImageBitmap(bitmapQrCode)
                    fragment.hideShapeChecks()
                    fragment.shapeCheck4?.visibility = View.VISIBLE
                    fragment.viewModel.qrBitmap = bitmapQrCode
                    fragment.viewModel.qrCardBitmap =
                        BitmapUtils.getBitmapFromView(
                            fragment.binding.cvQrImage,
                            Bitmap.Config.ARGB_8888
                        )
                    fragment.viewModel.selectedShape = 4

                    fragment.binding.mainLoadingView.visibility = View.GONE
                } else {
                    fragment.binding.mainLoadingView.visibility = View.GONE
                }
            }

            16 -> {

                if (bitmapQrCode != null) {


                    fragment.binding.ivQrCode.setImageBitmap(bitmapQrCode)
                    fragment.designCheck8?.visibility = View.VISIBLE
                    fragment.viewModel.qrBitmap = bitmapQrCode
                    fragment.viewModel.qrCardBitmap =
                        BitmapUtils.getBitmapFromView(
                            fragment.binding.cvQrImage,
                            Bitmap.Config.ARGB_8888
                        )
                    fragment.viewModel.selectedDesign = 8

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

            17 -> {

                if (bitmapQrCode != null) {

                    fragment.binding.ivQrCode.setImageBitmap(bitmapQrCode)
                    fragment.designCheck1?.visibility = View.VISIBLE
                    fragment.viewModel.qrBitmap = bitmapQrCode
                    // Here the design number is written before the snapshot; elsewhere it comes
                    // after. The snapshot does not read it, so this order has no effect.
                    fragment.viewModel.selectedDesign = 1
                    fragment.viewModel.qrCardBitmap =
                        BitmapUtils.getBitmapFromView(
                            fragment.binding.cvQrImage,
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

            18 -> {

                if (bitmapQrCode != null) {

                    fragment.binding.ivQrCode.setImageBitmap(bitmapQrCode)
                    fragment.designCheck7?.visibility = View.VISIBLE
                    fragment.viewModel.qrBitmap = bitmapQrCode
                    fragment.viewModel.qrCardBitmap =
                        BitmapUtils.getBitmapFromView(
                            fragment.binding.cvQrImage,
                            Bitmap.Config.ARGB_8888
                        )
                    fragment.viewModel.selectedDesign = 7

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

            19 -> {

                if (bitmapQrCode != null) {

                    fragment.binding.ivQrCode.setImageBitmap(bitmapQrCode)
                    fragment.designCheck3?.visibility = View.VISIBLE
                    fragment.viewModel.qrBitmap = bitmapQrCode
                    fragment.viewModel.qrCardBitmap =
                        BitmapUtils.getBitmapFromView(
                            fragment.binding.cvQrImage,
                            Bitmap.Config.ARGB_8888
                        )
                    fragment.viewModel.selectedDesign = 3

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

            20 -> {

                if (bitmapQrCode != null) {

                    fragment.binding.ivQrCode.setImageBitmap(bitmapQrCode)
                    fragment.designCheck5?.visibility = View.VISIBLE
                    fragment.viewModel.qrBitmap = bitmapQrCode
                    fragment.viewModel.qrCardBitmap =
                        BitmapUtils.getBitmapFromView(
                            fragment.binding.cvQrImage,
                            Bitmap.Config.ARGB_8888
                        )
                    fragment.viewModel.selectedDesign = 5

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

            21 -> {

                if (bitmapQrCode != null) {

                    fragment.binding.ivQrCode.setImageBitmap(bitmapQrCode)
                    fragment.designCheck4?.visibility = View.VISIBLE
                    fragment.viewModel.qrBitmap = bitmapQrCode
                    fragment.viewModel.qrCardBitmap =
                        BitmapUtils.getBitmapFromView(
                            fragment.binding.cvQrImage,
                            Bitmap.Config.ARGB_8888
                        )
                    fragment.viewModel.selectedDesign = 4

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
                if (bitmapQrCode != null) {
                    fragment.viewModel
                    // The scope is not tied to the fragment's lifecycle, so the launched work is
                    // not cancelled when the fragment goes away.
                    CoroutineScope(Dispatchers.Main).launch {
                        ApplyQrBitmapAction(fragment, bitmapQrCode)(this)
                    }
                }
            }
        }
    }
}
