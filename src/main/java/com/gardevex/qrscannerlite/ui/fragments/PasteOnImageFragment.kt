/*
 * Hosts a screen that places a code image on a photo and saves the result. onViewCreated works in
 * a fixed order: it registers the back handler, then shows a cached native ad or starts loading
 * one. It then sets up the toolbar, creates the CalendarEvent editor over the PhotoEditorView, and
 * picks one of three loading paths from the arguments. processBitmap writes the finished bitmap to
 * shared pictures storage, while showPermissionDialog and pickImageLauncher handle the storage
 * permission. The ad cache and flags are held outside this class, in NativeAdHelper, AdConfig2,
 * AdState and DialogState.
 */
package com.gardevex.qrscannerlite.ui.fragments

import app.main2.DispatchListener
import app.ui.tasks.DismissFlagListener
import app.ui.listeners.ViewClickHandler
import app.backpress.PasteOnImageActions
import app.backpress.FragmentBackPressCallback
import app.backpress.PermissionDialogAction
import app.backpress.PasteTextJob
import app.backpress.pasteOnImageCoroutine
import app.backpress.PasteImageSuspend
import screens.PasteOnImageSaveJob
import app.backpress.DialogHost
import layouts.ContactRow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.content.AdConfig2
import app.dispatch.ContentActivityCallback
import sheets.PermissionSheetBinding
import prefs.AppPreferences
import main.GradientStyle
import utils.setDebouncedClickListener
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.activity.result.contract.ActivityResultContracts
import brush.BrushListener
import com.apm.insight.e.a.c_2
import com.bumptech.glide.Glide
import com.bumptech.glide.d_2
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.firebase.messaging.n_2
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.advertisement.PasteOnImageAdListener
import com.gardevex.qrscannerlite.photoeditor.PhotoEditorView
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.ads.NativeAdCallback
import editor.CalendarEvent
import ads.AdState
import advertisement.nativead.NativeAdHelper
import state.DialogState
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Environment
import java.io.File
import androidx.fragment.app.FragmentActivity
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import kotlin.jvm.internal.Ref

class PasteOnImageFragment : DialogHost() {

    /**
     * Set in onCreateView and cleared in onDestroyView. While it is null, every read of binding
     * inflates a new copy that is not attached, so changes made through it never reach the screen.
     */
    private var _binding: n_2? = null
    /**
     * Null until onViewCreated builds it over the PhotoEditorView, which is why every use goes
     * through a safe call.
     */
    @JvmField var photoEditor: CalendarEvent? = null
    /**
     * Replaced by each registerBackCallback call. Earlier callbacks stay registered until the view
     * lifecycle ends.
     */
    lateinit var callback: FragmentBackPressCallback
    var progressDialog: BottomSheetDialog? = null
    var permissionDialog: BottomSheetDialog? = null

    // Falls back to a fresh, unattached inflation when the view has been destroyed
    val binding: n_2
        get() = _binding ?: n_2.m(layoutInflater)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Uses the fragment's layoutInflater rather than the passed inflater, and does not attach
        // to container.
        _binding = n_2.m(layoutInflater)
        trackScreen("paste_on_image_fragment")
        return binding.b as ConstraintLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed views so they are not kept after the view lifecycle
        // ends.
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Both sheets are closed whenever the screen leaves the foreground, so neither stays on
        // top of another screen.
        progressDialog?.dismiss()
        permissionDialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // Each call adds a new callback. The back dispatcher runs the most recently added enabled
        // callback first, so this screen regains priority on every resume.
        registerBackCallback()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
            registerBackCallback()

        // When the fragment is detached this is null, and the ad block and the image loading that
        // depend on it are skipped.
        val activity = getActivity()
        if (activity != null) {
            // An ad is only tried when the host is MainActivity, the network is up, AdMob is
            // enabled and the user is not premium. Failing any of these hides binding.d.b, but a
            // null activity leaves it as inflated.
            if (activity is MainActivity && isNetworkAvailable(requireContext())) {
                if (AdConfig2.isAdMobEnabled && !AdState.isPremium) {
                    val mainActivity = getActivity()
                    if (mainActivity != null) {
                        if (mainActivity is MainActivity) {
                            var nativeAd = NativeAdHelper.languageNativeAd
                            // Copied from AdConfig2.isRecycling on every view creation.
                            NativeAdHelper.useAltLayout = AdConfig2.isRecycling
                            val context = getContext()

                            if (context != null) {

                                // With no cached ad for this screen, the placeholder is shown and
                                // a load may start. With a cached ad, the else branch shows it
                                // instead.
                                if (NativeAdHelper.pasteOnImageNativeAd == null) {
                                    NativeAdHelper.adSettings = ContentActivityCallback(4, this, context)
                                    ((binding.d as n_2).e as ConstraintLayout).visibility = View.VISIBLE
                                    ((binding.d as n_2).d as TextView).visibility = View.VISIBLE
                                    ((binding.d as n_2).c as FrameLayout).removeAllViews()
                                    // Despite its name, holds the native ad unit id read from
                                    // resources, which AdLoader.Builder takes as its second
                                    // argument.
                                    var admobEnabled = getString(R.string.admob_native)

                                    // The loading flag is set before the request is sent, so a
                                    // second view creation during a load does not send a duplicate
                                    // request.
                                    if (NativeAdHelper.pasteOnImageNativeAd == null && !NativeAdHelper.pasteOnImageLoading) {
                                        Log.i("admob_native_ad", "NativeAd: Loading Native  preview Ad with ID: $admobEnabled")
                                        NativeAdHelper.pasteOnImageLoading = true
                                        val adLoader = AdLoader.Builder(context, admobEnabled)
                                            .forNativeAd(NativeAdCallback(17))
                                            .withAdListener(PasteOnImageAdListener())
                                            .withNativeAdOptions(
                                                NativeAdOptions.Builder().setAdChoicesPlacement(
                                                    NativeAdOptions.ADCHOICES_TOP_RIGHT
                                                ).build()
                                            )
                                            .build()

                                        // Asynchronous: the loaded ad is delivered to
                                        // NativeAdCallback(17) and load events to
                                        // PasteOnImageAdListener, not back into this method.
                                        adLoader.loadAd(AdRequest.Builder().build())
                                    } else {
                                        Log.i("admob_native_ad", "NativeAd: Native ad  preview is already loaded or loading")
                                    }
                                } else {
                                    // While the fragment is hidden the cached ad is left in place
                                    // and not shown.
                                    if (!isHidden) {
                                        ((binding.d as n_2).e as ConstraintLayout).visibility = View.VISIBLE
                                        nativeAd = NativeAdHelper.pasteOnImageNativeAd
                                        NativeAdHelper.populateNativeAdView(nativeAd, context, (binding.d as n_2).e as ConstraintLayout, (binding.d as n_2).c as FrameLayout, 100, "paste_on_image")
                                        // The cached ad is consumed here, so each one is shown
                                        // once and the next view creation starts a new load.
                                        NativeAdHelper.pasteOnImageNativeAd = null
                                    }
                                }
                            }
                        }
                    }
                } else {
                    ((binding.d as n_2).b as ConstraintLayout).visibility = View.GONE
                }
            } else {
                ((binding.d as n_2).b as ConstraintLayout).visibility = View.GONE
            }
        }
        val toolbar = binding.c as ContactRow
        toolbar.titleView.text = getString(R.string.paste_on_image)
        toolbar.btn2.setImageResource(R.drawable.ic_done)
        toolbar.linearLayout.visibility = View.VISIBLE
        toolbar.subtitle.visibility = View.GONE
        toolbar.btnBack.visibility = View.VISIBLE

        // Both toolbar buttons are debounced and delegate to PasteOnImageActions with different
        // action codes.
        toolbar.btnBack.setDebouncedClickListener(requireContext(), "", onClickAction = PasteOnImageActions(this, 0))

        toolbar.btn2.setDebouncedClickListener(requireContext(), "Done paste on image", onClickAction = PasteOnImageActions(this, 2))

        registerBackCallback()

        val qrValue = arguments?.getString("qrValue")
        val qrType = arguments?.getString("qrType")
        val fileUri = arguments?.getParcelable<Uri>("fileUri")
        // This is null only when the fragment has no arguments at all. A bundle without the key
        // returns the default false, which takes the else branch.
        val isImagePaste = arguments?.getBoolean("custom_qr", false)
        val imagePath = arguments?.getString("image_path")

        (binding.e as PhotoEditorView).let {
            // Built once per view creation over the PhotoEditorView; the branches below fill its
            // source image.
            photoEditor = CalendarEvent(requireContext(), it)
        }

        // A missing "custom_qr" flag is handled like a custom QR
        if (isImagePaste != false) {
            // Glide loads fileUri into the editor's source asynchronously, so the gradient and
            // reset calls run before the image appears.
            if (activity != null) {
                Glide.with(activity)
                    .load(fileUri)
                    .into((binding.e as PhotoEditorView).source)
                photoEditor?.applyGradient(GradientStyle.defaultGradient)
                photoEditor?.reset()
            }
        } else {
            // Without custom_qr, an image_path selects the path-based coroutine; otherwise the
            // code is made from qrValue and qrType.
            if (imagePath != null) {
                if (activity != null) {
                    CoroutineScope(Dispatchers.IO).launch { pasteOnImageCoroutine(activity, imagePath, this@PasteOnImageFragment, fileUri) }
                }
            } else {
                // An empty value and a missing uri each show their own toast and call
                // finishWithError, so both can fire for one launch.
                if (qrValue.isNullOrEmpty()) {
                    showToast(getString(R.string.error_generating_qr))
                    finishWithError()
                }
                if (fileUri == null) {
                    showToast(getString(R.string.error_invalid_uri))
                    finishWithError()
                }
                (binding.e as PhotoEditorView).let {
                    Glide.with(requireContext())
                        .load(fileUri)
                        .into(it.source)
                    // Runs PasteTextJob on a new IO-dispatched scope with the code text and type,
                    // while Glide loads the photo behind it.
                    CoroutineScope(Dispatchers.IO).launch(block = PasteTextJob(this, qrValue, qrType, null))
                }
            }
        }

        (binding.e as PhotoEditorView).let {
            // Taps on the editor view go to ViewClickHandler with action code 11.
            it.setOnClickListener(ViewClickHandler(this, 11))
        }

        // Set last, after the editor and its source loading are in place.
        photoEditor?.listener = BrushListener(3)
    }

    /** Pastes [bitmap] (the code image) on the photo at [uri], through [PasteImageSuspend]. */
    fun pasteImageSuspend(bitmap: Bitmap, activity: FragmentActivity, uri: Uri?) {
        // invokeSuspend is called directly on the caller's thread, outside any coroutine scope.
        PasteImageSuspend(this, bitmap, activity, uri, null).invokeSuspend(Unit)
    }

    /**
     * Saves [bitmap] (the photo with the code on it) as a PNG picture in the device's pictures
     * (Pictures/QRCodeScanner, where the preview saves codes too), off the main thread, then hands
     * the saved file, or null when it could not be written, to [onSaved] on the main thread.
     */
    suspend fun processBitmap(bitmap: Bitmap, onSaved: (File?) -> Unit) {
        val context = requireContext()
        // The block's value is the written file, or null from the catch. That value is what
        // onSaved receives.
        val saved = withContext(Dispatchers.IO) {
            try {
                val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "QRCodeScanner")
                // The return value is ignored: an existing folder is fine, and a failure surfaces
                // when the file is opened.
                folder.mkdirs()
                // The name comes from the current time in milliseconds, giving the form
                // QR-<millis>.png.
                File(folder, "QR-" + System.currentTimeMillis() + ".png").also { file ->
                    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                    // Registers the file with the media scanner so gallery apps can list it. No
                    // completion callback is passed.
                    MediaScannerConnection.scanFile(context, arrayOf(file.path), arrayOf("image/png"), null)
                }
            } catch (e: Exception) {
                Log.i("PasteOnImageFragment", "processBitmap: ", e)
                null
            }
        }
        // Switches back to the main thread so onSaved may touch views.
        withContext(Dispatchers.Main) { onSaved(saved) }
    }

    /** The storage permission was refused: the photo cannot be saved, which the user is told. */
    fun onPermissionDenied() {
        showToast(getString(R.string.storage_permission_message))
    }

    fun finishWithError() {
        // Launches PasteOnImageSaveJob with a null argument on an IO-dispatched scope and returns
        // at once.
        CoroutineScope(Dispatchers.IO).launch(block = PasteOnImageSaveJob(this, null))
    }

    fun registerBackCallback() {
        d_2.u(this, "backPresssed0")
        // viewLifecycleOwner throws when there is no view, so this may only run between
        // onCreateView and onDestroyView. The callback is removed automatically when that
        // lifecycle is destroyed.
        callback = FragmentBackPressCallback(this, 7)
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            callback
        )
    }

    /**
     * Nothing is shown when the fragment is detached.
     */
    fun showPermissionDialog() {
        val context = getActivity()
        if (context != null) {
            // This local binding shadows the fragment's binding property for the rest of the
            // method.
            val binding = PermissionSheetBinding.inflate(layoutInflater)
            permissionDialog = BottomSheetDialog(context, R.style.BottomSheetDialogFocusableTheme)
            permissionDialog?.setContentView(binding.root)

            permissionDialog?.window?.let {
                c_2.t(it, 0)
            }

            // Back presses and outside taps cannot close the sheet; only its three buttons can.
            permissionDialog?.setCancelable(false)

            permissionDialog?.show()

            // save_count is read into a shared mutable box, defaulting to 0, so that
            // PermissionDialogAction works on the same value across clicks.
            val saveCount = Ref.IntRef()
            saveCount.element = AppPreferences.sharedPreferences.getInt("save_count", 0)
            DialogState.isPermissionDialogOpen = false
            // 3 is BottomSheetBehavior.STATE_EXPANDED, so the sheet opens fully instead of at its
            // peek height.
            permissionDialog?.behavior?.state = 3

            // Allow goes to PermissionDialogAction with the save count. Close and deny go to
            // PasteOnImageActions with codes 5 and 1.
            binding.allowBtn.setDebouncedClickListener(context, onClickAction = PermissionDialogAction(this, saveCount, context, 1))
            binding.btnClose.setDebouncedClickListener(context, onClickAction = PasteOnImageActions(this, 5))
            binding.btnDeny.setDebouncedClickListener(context, onClickAction = PasteOnImageActions(this, 1))
            permissionDialog?.setOnDismissListener(DismissFlagListener(4))
        }

    }

    /**
     * Companion fields are shared by every instance for the life of the process.
     */
    companion object {
        var wasLaunched = false

        /** Set by CameraFragment and cleared by CreateFragment: whether the paste screen is entered from the camera. */
        var isFromCamera = false
    }

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the fragment is created. Despite the name, it requests a permission, and the granted flag
     * goes to DispatchListener(this, 13).
     */
    val pickImageLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { DispatchListener(this, 13).onActivityResult(it) }

}
