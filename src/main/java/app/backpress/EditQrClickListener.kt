/*
 * Routes each click on the QR editing screen to one fixed action, chosen by the integer given at
 * construction. One listener class therefore serves the crop buttons, the dot, eye and logo
 * pickers, the step "next" buttons, the save and premium buttons, and dialog dismissal. It keeps
 * no state besides the fragment and the id; every branch reads and writes the fragment's views and
 * flags and its viewModel. Style choices show the loading view and then call
 * viewModel.generateStyled with an EditQrBitmapCallback. The step buttons move the editor from
 * dots to eyes to logo to the result. The watch-ad save checks connectivity and then runs the
 * InterstitialManager flow.
 */
package app.backpress

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import app.actions.EditQrActionCallback
import app.adflow.InterstitialLoadCallback
import app.ads.InterstitialManager
import app.dialogs.LoadingDialog
import app.helpers.BuilderUtils
import app.main.DotShape
import app.main.EyeShape
import app.main.QrTarget
import ads.AdState
import app.style2.EditStep
import com.google.android.material.card.MaterialCardView
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.EditQrFragment
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Click handler for the edit-QR screen; actionId picks the branch in onClick, and any id above 24
 * (or otherwise unmatched) falls to dismissing fragment.exitDialog.
 */
class EditQrClickListener(
    val fragment: EditQrFragment,
    val actionId: Int,
) : View.OnClickListener {

    /**
     * The clicked view v is ignored. The behaviour depends only on actionId, so the same instance
     * can be attached to any view that should trigger that action.
     */
    override fun onClick(v: View?) {
        val fragment = fragment
        when (actionId) {
            0 -> {
                // Crop confirm. The cropped bitmap is written to the device's media store to get a
                // content Uri, and that Uri is then imported off the main thread. Nothing happens
                // if the fragment is detached, because activity is null then.
                fragment.activity?.let { activity ->
                    val croppedImage = fragment.cropView?.getCroppedBitmap()
                    // Any exception inside the block, whether from insertImage or Uri.parse,
                    // becomes a null Uri and is handled like a missing crop. A null cropView or a
                    // null cropped bitmap also gives null through the safe calls.
                    val croppedImageUri =
                        croppedImage?.let {
                        try {
                            val bytes = ByteArrayOutputStream()
                            it.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
                            val p = MediaStore.Images.Media.insertImage(activity.contentResolver, it, "Title", null)
                            Uri.parse(p)
                        } catch (_: Exception) {
                            null
                        }
                    }
                    // The loading view is made visible before the coroutine starts.
                    // ImportUriSuspendLambda receives the fragment, the Uri and the activity, and
                    // runs on the IO dispatcher in a new scope created for this click.
                    if (croppedImageUri != null) {
                        val b = fragment.binding
                        (b.mainLoadingView as android.view.View).visibility = android.view.View.VISIBLE
                        CoroutineScope(Dispatchers.IO).launch(block = ImportUriSuspendLambda(fragment, croppedImageUri, activity))
                    } else {
                        // On failure the user gets a short "failed" toast. imagePicked is cleared
                        // and the crop stub is hidden, so the editor returns to the state it had
                        // before an image was picked, the same as action 1.
                        val toast = Toast.makeText(activity, fragment.getString(R.string.failed),
                            Toast.LENGTH_SHORT
                        )
                        toast.show()
                        fragment.imagePicked = false
                        val b = fragment.binding
                        (b.stubCrop as android.view.ViewStub).visibility = View.GONE
                    }
                }
            }

            // Crop cancel. It resets the same two pieces of state as the failure path of action 0,
            // without any toast.
            1 -> {
                fragment.imagePicked = false
                val b = fragment.binding
                (b.stubCrop as android.view.ViewStub).visibility = View.GONE
            }

            // "Next" on the dots step. The current bitmap is committed only when one exists. Then
            // the preview and selection indices are reset to selectedIndex 11, logoIndex 1 and
            // dotsIndex 5, and the template list is redrawn. Actions 11 and 22 run the same reset
            // sequence and differ only in where they go afterwards.
            2 -> {
                fragment.logEvent("select_dots_screen_next_clicked")
                if (fragment.viewModel.qrBitmap != null) {
                    fragment.viewModel.commitState()
                }
                fragment.hasChanges = true
                fragment.updatePreview()
                fragment.viewModel.selectedIndex = 11
                fragment.hideSecondaryOptions()
                fragment.viewModel.logoIndex = 1
                fragment.updateSelections()
                fragment.viewModel.dotsIndex = 5
                fragment.templateAdapter.notifyDataSetChanged()
                // The move to the eyes screen happens only while the editor is on the DOTS step,
                // so a repeated tap after the step has changed only reapplies the reset.
                if (fragment.currentStep == EditStep.DOTS) fragment.showEyesScreen()
            }

            // Actions 3 to 6 each regenerate the QR with one dot shape. Logo, eye shape, colours
            // and text come from the viewModel unchanged. For example, actionId 4 passes
            // DotShape.STAR and builds its callback with 13. The loading view is shown first, and
            // the callback receives the fragment and that number.
            3 -> {
                fragment.logEvent("select_dots_screen_changed")
                val state = fragment.viewModel
                val b = fragment.binding
                (b.mainLoadingView as ConstraintLayout).visibility = android.view.View.VISIBLE
                state.generateStyled(state.logo, DotShape.DEFAULT, state.eyeShape, state.background, state.foreground, state.qrText,
                    EditQrBitmapCallback(fragment,
                        14)
                )
            }

            4 -> {
                fragment.logEvent("select_dots_screen_changed")
                val state = fragment.viewModel
                val b = fragment.binding
                (b.mainLoadingView as ConstraintLayout).visibility = android.view.View.VISIBLE
                state.generateStyled(state.logo, DotShape.STAR, state.eyeShape, state.background, state.foreground, state.qrText,
                    EditQrBitmapCallback(fragment,
                        13)
                )
            }

            5 -> {
                fragment.logEvent("select_dots_screen_changed")
                val state = fragment.viewModel
                val b = fragment.binding
                (b.mainLoadingView as ConstraintLayout).visibility = android.view.View.VISIBLE
                state.generateStyled(state.logo, DotShape.RHOMBUS, state.eyeShape, state.background, state.foreground, state.qrText,
                    EditQrBitmapCallback(fragment,
                        3)
                )
            }

            6 -> {
                fragment.logEvent("select_dots_screen_changed")
                val state = fragment.viewModel
                val b = fragment.binding
                (b.mainLoadingView as ConstraintLayout).visibility = android.view.View.VISIBLE
                state.generateStyled(state.logo, DotShape.CIRCLE, state.eyeShape, state.background, state.foreground, state.qrText,
                    EditQrBitmapCallback(fragment,
                        15)
                )
            }

            // Save after watching an ad. A network counts only if the active network reports a
            // Wi-Fi, cellular or Ethernet transport. An active network that has none of these
            // three, or no active network at all, leaves isNetwork false and shows the toast.
            7 -> {
                fragment.logEvent("qr_result_screen_by_watch_ad_saved")
                fragment.activity?.let { activity ->
                    val connectivityManager =
                        activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    var isNetwork = false
                    val activeNetwork = connectivityManager.activeNetwork
                    if (activeNetwork != null) {
                        val networkInfo =
                            connectivityManager.getNetworkCapabilities(activeNetwork)
                        if (networkInfo != null) {
                            when {
                                networkInfo.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> isNetwork =
                                        true

                                networkInfo.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> isNetwork =
                                        true

                                networkInfo.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> isNetwork =
                                        true
                            }
                        }
                    }
                    if (!isNetwork) {
                        Toast.makeText(activity,
                            "No Internet Connection",
                            Toast.LENGTH_SHORT).show()
                    } else {
                        // dismissCallback is the EditQrActionCallback with code 3. Every path
                        // below ends by handing it to InterstitialManager or invoking it with a
                        // reason string.
                        val interstitialAd = InterstitialManager.interstitialAd
                        val dismissCallback = EditQrActionCallback(3, fragment, activity)
                        val adId = activity.resources.getString(R.string.id_inter_qr_result)
                        // Show the loaded interstitial, or start loading one and report why none was shown
                        if (!AdState.isPremium && InterstitialManager.isNetworkAvailable(activity)) {
                            // Only a non-premium user with a network, as judged by
                            // InterstitialManager, reaches the ad. The loading dialog is shown
                            // before the check for a cached ad.
                            LoadingDialog.show(activity)
                            // A cached ad is shown at once. The return ends onClick, so the
                            // reason-string calls below are skipped on this path.
                            if (InterstitialManager.loadedAd != null) {
                                Log.i("checkInterAd", "loadAndShowInterstitialAd: 1111")
                                InterstitialManager.showAd(activity, adId, dismissCallback)
                                return
                            }
                            Log.i("checkInterAd", "loadAndShowInterstitialAd: 2222")
                            // A new load starts only when none is already running, so repeated
                            // taps do not stack requests. Its InterstitialLoadCallback carries the
                            // same ad id and dismissCallback.
                            if (!InterstitialManager.isLoading) {
                                Log.i("checkInterAd", "loadAndShowInterstitialAd: 3333")
                                LoadingDialog.show(activity)
                                InterstitialManager.loadAd(activity, adId,
                                    InterstitialLoadCallback(activity, adId, dismissCallback))
                            } else {
                                Log.i("checkInterAd", "loadAndShowInterstitialAd: 4444")
                            }
                            // Whether or not a load was started, the callback is invoked right
                            // away with "ad_is_null_loading_" followed by the current loadStatus.
                            // For example, a loadStatus of 2 gives "ad_is_null_loading_2". The
                            // return keeps the fallback reasons below from also firing.
                            dismissCallback.invoke("ad_is_null_loading_" + InterstitialManager.loadStatus)
                            return
                        }
                        // Reached when the user is premium or InterstitialManager reports no
                        // network. The network reason is checked first, so an offline premium user
                        // produces "network_error", not "is_premium".
                        if (!InterstitialManager.isNetworkAvailable(activity)) {
                            dismissCallback.invoke("network_error")
                        } else if (AdState.isPremium) {
                            dismissCallback.invoke("is_premium")
                        }
                        // The loading dialog is dismissed with both exception types logged and
                        // swallowed. IllegalArgumentException is what Android throws when
                        // dismissing a dialog whose window is no longer attached, so it gets its
                        // own log message.
                        try {
                            LoadingDialog.dialog?.dismiss()
                        } catch (e: IllegalArgumentException) {
                            Log.i("myTestt", "hideLoadingDialog 1: ", e)
                        } catch (e: Exception) {
                            Log.i("myTestt", "hideLoadingDialog 2: ", e)
                        }
                    }
                }
            }

            // The premium save writes the file directly, with no ad step.
            8 -> {
                fragment.logEvent("qr_result_screen_premium_saved")
                fragment.saveQrToFile()
            }

            // The buy-premium button hides the default stub first. A user who is already premium
            // simply saves.
            9 -> {
                fragment.logEvent("qr_result_screen_buy_premium_clicked")
                run {
                    val b = fragment.binding
                    (b.stubDefault as android.view.ViewStub).visibility = View.GONE
                }
                if (AdState.isPremium) {
                    Log.i("premiumTAG", "onViewCreated: ${AdState.isPremium}")
                    fragment.saveQrToFile()
                } else {
                    // Navigation to the purchase screen happens only while the current back stack
                    // entry is editQrFragment. A second tap after navigation has started therefore
                    // does nothing.
                    val r =
                        fragment.findNavController().currentBackStackEntry
                    if (r != null && r.destination.id == R.id.editQrFragment) {
                        // openedPremium is set before the isAdded check. If the fragment is no
                        // longer added, the flag stays true even though navigate is skipped
                        // through the null controller.
                        EditQrFragment.openedPremium = true
                        val bundle = Bundle()
                        bundle.putBoolean("isFromEditQR", true)

                        val navController = if (fragment.isAdded) {
                            fragment.findNavController()
                        } else {
                            null
                        }

                        // The bundle flag isFromEditQR tells the purchase destination where it was
                        // opened from. fragment.cropOptions is passed as the navigation options.
                        navController?.navigate(R.id.pur,
                            bundle,
                            fragment.cropOptions)
                    }
                }
            }

            10 -> {
                // saveClicked is set before saveQrToFile runs, so the save code can tell this path
                // from the other save actions.
                fragment.saveClicked = true
                fragment.saveQrToFile()
            }

            // "Next" on the eyes step. It runs the same reset as action 2, then moves to the logo
            // step only while currentStep is EYES.
            11 -> {
                fragment.logEvent("select_eyes_screen_next_clicked")
                if (fragment.viewModel.qrBitmap != null) {
                    fragment.viewModel.commitState()
                }
                fragment.hasChanges = true
                fragment.updatePreview()
                fragment.viewModel.selectedIndex = 11
                fragment.hideSecondaryOptions()
                fragment.viewModel.logoIndex = 1
                fragment.updateSelections()
                fragment.viewModel.dotsIndex = 5
                fragment.templateAdapter.notifyDataSetChanged()
                if (fragment.currentStep == EditStep.EYES) {
                    fragment.currentStep = EditStep.LOGO
                    fragment.stepPosition = 1
                    run {
                        val b = fragment.binding
                        (b.usefulTxt as TextView).text = fragment.resources.getString(R.string.select_logo)
                        // The nested calls hide stubEdit, stubColor, stubTemplate and stubDots in
                        // that order. Each setStubVisibility call returns an object whose next
                        // stub property feeds the outer call, and the final result's stubEyes is
                        // hidden directly.
                        BuilderUtils.setStubVisibility(BuilderUtils.setStubVisibility(
                            BuilderUtils.setStubVisibility(
                                BuilderUtils.setStubVisibility(
                                    (fragment.binding.stubEdit as ViewStub),
                                    "stubEdit",
                                    View.GONE,
                                    fragment).stubColor,
                                "stubColor",
                                View.GONE,
                                fragment).stubTemplate,
                            "stubTemplate",
                            View.GONE,
                            fragment).stubDots,
                            "stubDots",
                            View.GONE,
                            fragment).stubEyes.visibility = View.GONE
                    }
                    fragment.logEvent("select_logo_screen_display")
                    // A ViewStub still has a parent only until it is inflated. Inflating it
                    // replaces the stub in the layout, so the wiring below runs once and later
                    // visits only make the stub visible again.
                    if (fragment.binding.stubLogo.parent != null) {
                        val view_logo =
                            (fragment.binding.stubLogo as ViewStub).inflate()
                        if (view_logo != null) {
                            val imgNone =
                                view_logo.findViewById<MaterialCardView>(R.id.imgNoneCard)
                            val imgLogo1 =
                                view_logo.findViewById<MaterialCardView>(R.id.img1Card)
                            val imgLogo2 =
                                view_logo.findViewById<MaterialCardView>(R.id.img2Card)
                            val imgLogo3 =
                                view_logo.findViewById<MaterialCardView>(R.id.img3Card)
                            val imgLogo4 =
                                view_logo.findViewById<MaterialCardView>(R.id.img4Card)
                            val imgLogo5 =
                                view_logo.findViewById<MaterialCardView>(R.id.img5Card)
                            val imgLogo6 =
                                view_logo.findViewById<MaterialCardView>(R.id.img6Card)
                            val imgLogo7 =
                                view_logo.findViewById<MaterialCardView>(R.id.img7Card)
                            // optionView1 to optionView8 keep the check overlays for the "none"
                            // card and the seven logo cards in order. Later selection code shows
                            // one of them and hideSecondaryOptions hides them.
                            fragment.optionView1 = view_logo.findViewById(R.id.imgNoneCheckLayout)

                            fragment.optionView2 = view_logo.findViewById(R.id.img1CheckLayout)

                            fragment.optionView3 = view_logo.findViewById(R.id.img2CheckLayout)

                            fragment.optionView4 = view_logo.findViewById(R.id.img3CheckLayout)

                            fragment.optionView5 = view_logo.findViewById(R.id.img4CheckLayout)

                            fragment.optionView6 = view_logo.findViewById(R.id.img5CheckLayout)

                            fragment.optionView7 = view_logo.findViewById(R.id.img6CheckLayout)

                            fragment.optionView8 = view_logo.findViewById(R.id.img7CheckLayout)

                            val linkGallery = view_logo.findViewById<Button>(R.id.linkGallery)
                            val state = fragment.viewModel
                            // The gallery link reuses action 22, the logo-step "next". The first
                            // logo card opens the image picker through action 23. The "none" card
                            // and logo cards 2 to 7 use ShareTargetClickListener with indices 0 to
                            // 6.
                            linkGallery.setOnClickListener(EditQrClickListener(fragment,
                                22))
                            imgNone.setOnClickListener(ShareTargetClickListener(fragment,
                                state,
                                0))
                            imgLogo1.setOnClickListener(EditQrClickListener(fragment,23))
                            imgLogo2.setOnClickListener(ShareTargetClickListener(fragment,
                                state,
                                1))
                            imgLogo3.setOnClickListener(ShareTargetClickListener(fragment,
                                state,
                                2))
                            imgLogo4.setOnClickListener(ShareTargetClickListener(fragment,
                                state,
                                3))
                            imgLogo5.setOnClickListener(ShareTargetClickListener(fragment,
                                state,
                                4))
                            imgLogo6.setOnClickListener(ShareTargetClickListener(fragment,
                                state,
                                5))
                            imgLogo7.setOnClickListener(ShareTargetClickListener(fragment,
                                state,
                                6))
                        }
                    } else {
                        (fragment.binding.stubLogo as ViewStub).visibility = View.VISIBLE
                    }
                    // Shows the check overlay that matches logoIndex. Index 1 shows optionView1,
                    // and indices 3 to 8 show the optionView with the same number. Index 2 and any
                    // other value only hide all overlays, so optionView2 is never shown from here.
                    when (fragment.viewModel.logoIndex) {
                        1 -> {
                            fragment.hideSecondaryOptions()
                            fragment.optionView1?.visibility = View.VISIBLE
                        }

                        3 -> {
                            fragment.hideSecondaryOptions()
                            fragment.optionView3?.visibility = View.VISIBLE
                        }

                        4 -> {
                            fragment.hideSecondaryOptions()
                            fragment.optionView4?.visibility = View.VISIBLE
                        }

                        5 -> {
                            fragment.hideSecondaryOptions()
                            fragment.optionView5?.visibility = View.VISIBLE
                        }

                        6 -> {
                            fragment.hideSecondaryOptions()
                            fragment.optionView6?.visibility = View.VISIBLE
                        }

                        7 -> {
                            fragment.hideSecondaryOptions()
                            fragment.optionView7?.visibility = View.VISIBLE
                        }

                        8 -> {
                            fragment.hideSecondaryOptions()
                            fragment.optionView8?.visibility = View.VISIBLE
                        }

                        else -> {
                            fragment.hideSecondaryOptions()
                        }
                    }
                }
            }

            // Actions 12 to 21 each regenerate the QR with one eye shape, keeping the current dot
            // shape, logo, colours and text. For example, actionId 18 passes
            // EyeShape.CIRCLE_CIRCLE and builds its callback with 1. The loading view is shown
            // before generation starts.
            12 -> {
                fragment.logEvent("select_eyes_screen_changed")
                val state = fragment.viewModel
                val b = fragment.binding
                (b.mainLoadingView as ConstraintLayout).visibility = android.view.View.VISIBLE
                state.generateStyled(state.logo, state.dotShape, EyeShape.OVAL_OVAL, state.background, state.foreground, state.qrText,
                    EditQrBitmapCallback(fragment,
                        6)
                )
            }

            13 -> {
                fragment.logEvent("select_eyes_screen_changed")
                val state = fragment.viewModel
                val b = fragment.binding
                (b.mainLoadingView as ConstraintLayout).visibility = android.view.View.VISIBLE
                state.generateStyled(state.logo, state.dotShape, EyeShape.SQUARE_RHOMBUS, state.background, state.foreground, state.qrText,
                    EditQrBitmapCallback(fragment,
                        2)
                )
            }

            14 -> {
                fragment.logEvent("select_eyes_screen_changed")
                val state = fragment.viewModel
                val b = fragment.binding
                (b.mainLoadingView as ConstraintLayout).visibility = android.view.View.VISIBLE
                state.generateStyled(state.logo, state.dotShape, EyeShape.SQUARE_CIRCLE, state.background, state.foreground, state.qrText,
                    EditQrBitmapCallback(fragment,
                        4)
                )
            }

            15 -> {
                fragment.logEvent("select_eyes_screen_changed")
                val state = fragment.viewModel
                val b = fragment.binding
                (b.mainLoadingView as ConstraintLayout).visibility = android.view.View.VISIBLE
                state.generateStyled(state.logo, state.dotShape, EyeShape.SQUARE_OVAL, state.background, state.foreground, state.qrText,
                    EditQrBitmapCallback(fragment,
                        7)
                )
            }

            16 -> {
                fragment.logEvent("select_eyes_screen_changed")
                val state = fragment.viewModel
                val b = fragment.binding
                (b.mainLoadingView as ConstraintLayout).visibility = android.view.View.VISIBLE
                state.generateStyled(state.logo, state.dotShape, EyeShape.SQUARE_SQUARE, state.background, state.foreground, state.qrText,
                    EditQrBitmapCallback(fragment,
                        5)
                )
            }

            17 -> {
                fragment.logEvent("select_eyes_screen_changed")
                val state = fragment.viewModel
                val b = fragment.binding
                (b.mainLoadingView as ConstraintLayout).visibility = android.view.View.VISIBLE
                state.generateStyled(state.logo, state.dotShape, EyeShape.CIRCLE_RHOMBUS, state.background, state.foreground, state.qrText,
                    EditQrBitmapCallback(fragment,
                        9)
                )
            }

            18 -> {
                fragment.logEvent("select_eyes_screen_changed")
                val state = fragment.viewModel
                val b = fragment.binding
                (b.mainLoadingView as ConstraintLayout).visibility = android.view.View.VISIBLE
                state.generateStyled(state.logo, state.dotShape, EyeShape.CIRCLE_CIRCLE, state.background, state.foreground, state.qrText,
                    EditQrBitmapCallback(fragment,
                        1)
                )
            }

            19 -> {
                fragment.logEvent("select_eyes_screen_changed")
                val state = fragment.viewModel
                val b = fragment.binding
                (b.mainLoadingView as ConstraintLayout).visibility = android.view.View.VISIBLE
                state.generateStyled(state.logo, state.dotShape, EyeShape.CIRCLE_OVAL, state.background, state.foreground, state.qrText,
                    EditQrBitmapCallback(fragment,
                        12)
                )
            }

            20 -> {
                fragment.logEvent("select_eyes_screen_changed")
                val state = fragment.viewModel
                val b = fragment.binding
                (b.mainLoadingView as ConstraintLayout).visibility = android.view.View.VISIBLE
                state.generateStyled(state.logo, state.dotShape, EyeShape.OVAL_RHOMBUS, state.background, state.foreground, state.qrText,
                    EditQrBitmapCallback(fragment,
                        11)
                )
            }

            21 -> {
                fragment.logEvent("select_eyes_screen_changed")
                val state = fragment.viewModel
                val b = fragment.binding
                (b.mainLoadingView as ConstraintLayout).visibility = android.view.View.VISIBLE
                state.generateStyled(state.logo, state.dotShape, EyeShape.OVAL_CIRCLE, state.background, state.foreground, state.qrText,
                    EditQrBitmapCallback(fragment,
                        10)
                )
            }

            // "Next" on the logo step, also reached from the gallery link. It runs the same
            // commit-and-reset sequence as actions 2 and 11 and then always shows the result
            // screen, with no step check.
            22 -> {
                fragment.logEvent("select_logo_screen_next_clicked")
                val state = fragment.viewModel
                if (state.qrBitmap != null) {
                    state.commitState()
                }
                fragment.hasChanges = true
                fragment.updatePreview()
                state.selectedIndex = 11
                fragment.hideSecondaryOptions()
                state.logoIndex = 1
                fragment.updateSelections()
                state.dotsIndex = 5
                fragment.templateAdapter.notifyDataSetChanged()
                fragment.showResultScreen()
            }

            // Opens the system content picker limited to images. The choice comes back to the
            // fragment under request code 200, so any result handling must match that code.
            23 -> {
                fragment.hideSecondaryOptions()
                val photoPickerIntent = Intent(Intent.ACTION_GET_CONTENT)
                photoPickerIntent.type = "image/*"
                fragment.startActivityForResult(photoPickerIntent, 200)
            }

            // Closes the fragment's dialog if one exists. Exceptions from dismissing a dialog that
            // is already gone are swallowed.
            24 -> {
                try {
                    fragment.dialog?.dismiss()
                } catch (_: Exception) {
                }
            }

            else -> {
                // Any exception from dismissing exitDialog is ignored, so an unmatched id never
                // crashes the click.
                try {
                    fragment.exitDialog?.dismiss()
                } catch (_: Exception) {
                }
            }
        }
    }
}
