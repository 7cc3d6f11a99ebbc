/*
 * Shows one QR code with its value, type and time, and lets the user export it as a PNG, share its
 * value as text or paste it onto a picked image. onCreateView picks the picture's source: the
 * shared bitmap for a custom code (which also asks for an in-app review), a stored image_path
 * loaded by Glide, or a picture drawn by GenerateQRCoroutine from the model passed in the
 * arguments. onViewCreated then registers the permission launcher, fills or hides the native ad
 * and wires the toolbar buttons. Results of the permission request and the image picker go to
 * PreviewResultCallback with kind 1 and 0, while the public suspend members give the helper
 * classes that receive this fragment the work of saving, rendering and navigating.
 */
package com.gardevex.qrscannerlite.ui.fragments

import advertisement.nativead.NativeAdHelper
import android.Manifest
import android.animation.ObjectAnimator
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.activity.result.contract.ActivityResultContracts
import app.backpress.DialogHost
import app.backpress.FragmentBackPressCallback
import app.backpress.GenerateQRCoroutine
import app.backpress.PreviewResultCallback
import app.backpress.SaveAndResetCoroutine
import app.backpress.ShowToastSuspend
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Environment
import androidx.navigation.fragment.NavHostFragment
import com.gardevex.qrscannerlite.R
import java.io.File
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.play.core.review.ReviewManagerFactory
import com.gardevex.qrscannerlite.model.QRCodeHistoryModel
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import config.AdConfig
import databinding.PreviewQrFragmentBinding
import app.ui.tasks.HiltActivity as BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import prefs.AppPreferences
import sheets.PermissionSheetBinding
import state.DialogState
import app.main.bitmap
import ads.AdState
import utils.setButtonDebouncedClickListener
import utils.setDebouncedClickListener

class PreviewQRFragment : DialogHost() {

    /**
     * Pulse animators on animatedText, built once per fragment instance and restarted on later
     * views; onDestroyView ends them.
     */
    private lateinit var animateX: ObjectAnimator
    private lateinit var animateY: ObjectAnimator
    /**
     * Set in onCreateView and cleared in onDestroyView, so view code reads it through getBinding.
     */
    private var binding: PreviewQrFragmentBinding? = null
    var qrCodeModel: QRCodeHistoryModel? = null
    /**
     * Read from the "isFromHistory" argument; together with firstLaunch it decides whether
     * onCreateView starts SaveAndResetCoroutine.
     */
    private var fromHistory = false
    private lateinit var callback: FragmentBackPressCallback
    /**
     * Set to true in onCreate for each new instance; onCreateView only starts the save while it is
     * true.
     */
    var firstLaunch = true
    /**
     * True when the "custom_qr" argument asks to show the shared bitmap instead of a model's code.
     */
    var customQr = false
    /**
     * Both sheets are dismissed in onPause so neither stays open while the fragment is paused.
     */
    var loadingDialog: BottomSheetDialog? = null
    var permissionDialog: BottomSheetDialog? = null

    /**
     * Assigned in onViewCreated, so the export button and the permission sheet can only launch it
     * after that.
     */
    lateinit var permissionLauncher: ActivityResultLauncher<String>
    /**
     * Registered as a field initializer, during construction; a cancelled pick yields a null uri
     * and does nothing.
     */
    val imagePickerLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            uri?.let {
                PreviewResultCallback(this, 0).onActivityResult(it)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firstLaunch = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PreviewQrFragmentBinding.inflate(layoutInflater)
        // loadPreviewFragment is inherited from DialogHost and receives this screen's tag.
        loadPreviewFragment("preview_qr_fragment")
        customQr = arguments?.getBoolean("custom_qr") ?: false
        if (customQr) {
            getBinding().imagePreview.setImageBitmap(bitmap)
            // The review sheet is launched only when the request succeeds and the fragment still
            // has an activity at that time.
            val reviewManager = ReviewManagerFactory.create(requireContext())
            val request = reviewManager.requestReviewFlow()
            request.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    activity?.let { reviewManager.launchReviewFlow(it, task.result) }
                }
            }

        } else {
            val model = arguments?.getParcelable<QRCodeHistoryModel>("qrCodeModel")
            // Without a model, loadQrModel posts a back press to leave the screen, and the rest of
            // this method still runs with qrCodeModel null.
            if (model == null) {
                loadQrModel()
            }
            qrCodeModel = model
            // A model without image_path (or no model at all) gets its code drawn; one with
            // image_path shows the stored file.
            if (model?.image_path == null) {
                getBinding().valueText.text = qrCodeModel?.value
                getBinding().typeText.text = qrCodeModel?.type
                getBinding().timeText.text = qrCodeModel?.time
                getBinding().valueText.movementMethod = ScrollingMovementMethod()
                // Taken on the main thread so the IO coroutine keeps this view's binding rather
                // than a fresh one from getBinding after the view is gone.
                val previewBinding = getBinding()
                CoroutineScope(Dispatchers.IO).launch {
                    // The code of the model's type is drawn off the main thread and shown on it
                    // (CallbackDispatcher kind 5); a value its type cannot hold closes the preview.
                    GenerateQRCoroutine(this@PreviewQRFragment, previewBinding).generate()
                }
            } else {
                getBinding().valueText.text = qrCodeModel?.value
                getBinding().typeText.text = qrCodeModel?.type
                getBinding().timeText.text = qrCodeModel?.time
                getBinding().valueText.movementMethod = ScrollingMovementMethod()
                // qrCodeModel is non-null here because its image_path was non-null; Glide needs
                // the activity to bind the load to.
                activity?.let {
                    Glide.with(it)
                        .load(qrCodeModel!!.image_path)
                        .into(getBinding().imagePreview)
                }
            }
        }
        if (!fromHistory && firstLaunch) {
            // Saving runs on the IO dispatcher, off the main thread.
            CoroutineScope(Dispatchers.IO).launch {
                SaveAndResetCoroutine(this@PreviewQRFragment).saveAndReset()
            }
        }
        // Each call adds a new FragmentBackPressCallback; onViewCreated, onResume and onPause call
        // it too.
        registerBackPressCallback()
        fromHistory = arguments?.getBoolean("isFromHistory") ?: false
        // ofFloat with one value animates from the view's current scale to 1.5: 1 to 1.5 over 1000
        // ms, then back, so one full pulse takes 2000 ms and repeats endlessly.
        if (!::animateX.isInitialized && !::animateY.isInitialized) {
            animateX = ObjectAnimator.ofFloat(getBinding().animatedText, "scaleX", 1.5f)
            animateX.apply {
                duration = 1000
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
                start()
            }

            animateY = ObjectAnimator.ofFloat(getBinding().animatedText, "scaleY", 1.5f)
            animateY.apply {
                duration = 1000
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
                start()
            }
        } else {
            // On a later view the animators already exist and are only restarted.
            animateX.start()
            animateY.start()
        }

        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // end() jumps to the end value and stops the infinite repeat; both animators exist because
        // onCreateView always sets them.
        if (animateX.isRunning) {
            animateX.end()
        }
        if (animateY.isRunning) {
            animateY.end()
        }
        binding = null
    }


    override fun onPause() {
        super.onPause()
        registerBackPressCallback()
        loadingDialog?.dismiss()
        permissionDialog?.dismiss()

    }

    override fun onResume() {
        super.onResume()

        registerBackPressCallback()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The permission answer goes to PreviewResultCallback as kind 1 with the granted flag.
        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()
            ) { isGranted ->
                PreviewResultCallback(this, 1).onActivityResult(isGranted)
            }
        // The native ad appears only when the config enables it for this screen and the user isn't
        // premium; otherwise the whole ad container is hidden.
        if (AdConfig.showPreviewNative && !(AdState.isPremium)) {

            if ((requireContext()).isNetworkAvailable()) {
                val activity = activity

                // Only a MainActivity host loads ads; the context cast below throws if that
                // activity isn't a HiltActivity.
                if (activity != null && activity is MainActivity) {
                    NativeAdHelper.useAltLayout = AdConfig.previewNativeConfig
                    val context = context
                    if (context != null) {
                        // With no cached ad, a load starts behind a loading indicator, and the
                        // callback hides the container on the UI thread when it fires.
                        if (NativeAdHelper.previewNativeAd == null) {
                            val hostActivity = context as BaseActivity
                            NativeAdHelper.previewAdCallback = {
                                hostActivity.runOnUiThread {
                                    getBinding().nativeAdLayout.adContainer.visibility = View.GONE
                                }
                            }
                            getBinding().nativeAdLayout.parentNativeContainer.visibility = View.VISIBLE
                            getBinding().nativeAdLayout.loadingAd.visibility = View.VISIBLE
                            getBinding().nativeAdLayout.admobNativeContainer.removeAllViews()
                            // The ad unit id is read from a string resource.
                            val adUnitId = getString(2132017925)
                            NativeAdHelper.loadPreview(context, adUnitId, "preview")
                        } else if (isAdded && !isHidden) {
                            getBinding().nativeAdLayout.parentNativeContainer.visibility = View.VISIBLE
                            NativeAdHelper.populateNativeAdView(
                                NativeAdHelper.previewNativeAd,
                                context,
                                getBinding().nativeAdLayout.parentNativeContainer,
                                getBinding().nativeAdLayout.admobNativeContainer,
                                100,
                                "preview"
                            )
                            NativeAdHelper.previewNativeAd = null
                        }
                    }
                }
            } else {
                getBinding().nativeAdLayout.adContainer.visibility = View.GONE
            }
        } else {
            getBinding().nativeAdLayout.adContainer.visibility = View.GONE
        }
        registerBackPressCallback()
        // The toolbar gets two action buttons here: button 1 exports, button 2 shares.
        getBinding().toolbar.ivBackground.setImageResource(2131231452)
        getBinding().toolbar.ivLogo.setImageResource(2131231505)
        val color = ContextCompat.getColor(requireContext(), 2131099867)
        getBinding().toolbar.ivLogo.setImageTintList(ColorStateList.valueOf(color))
        getBinding().toolbar.tvBtn1.text = getString(2132017557)
        getBinding().toolbar.tvBtn2.text = getString(2132018150)
        getBinding().toolbar.llBtn1.visibility = View.VISIBLE
        getBinding().toolbar.llBtn2.visibility = View.VISIBLE
        getBinding().toolbar.btnBack.visibility = View.VISIBLE
        getBinding().toolbar.btnBack.setDebouncedClickListener(requireContext(), "PreviewQRBack") {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        getBinding().toolbar.llBtn1.setDebouncedClickListener(requireContext(), "ExportAsPng") {
            // Export starts with the permission request; what happens next is decided by
            // PreviewResultCallback kind 1.
            permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        getBinding().toolbar.llBtn2.setDebouncedClickListener(requireContext(), "ShareQR") {
            // Shares the value as plain text; with no model the extra is null.
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, qrCodeModel?.value)
            }
            startActivity(Intent.createChooser(shareIntent, "Share QR Code"))
        }
        getBinding().btnPasteOnImage.setButtonDebouncedClickListener(requireContext(), 600, "Paste QR On Image") {
            // Any image type can be picked; the chosen uri goes to PreviewResultCallback kind 0.
            imagePickerLauncher.launch("image/*")
        }
    }


    /** Saves [model] to the history (an entry with an id replaces its row) and keeps its id. */
    suspend fun saveQrCode(model: QRCodeHistoryModel) {
        // Does nothing when the host is not MainActivity; insert returns the row id, converted to
        // Int.
        val activity = activity as? MainActivity ?: return
        model.id = activity.qrCodeHistoryDao.insert(model).toInt()
    }

    /**
     * Writes [bitmap] as a PNG into the device's pictures (Pictures/QRCodeScanner), tells the user
     * (ShowToastSuspend) and hands the file to [callback] on the main thread.
     */
    suspend fun saveBitmap(bitmap: Bitmap, callback: Function1<Any?, Any?>) {
        // Returns without writing when the fragment is detached.
        val context = context ?: return
        val file = withContext(Dispatchers.IO) {
            val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "QRCodeScanner")
            // The mkdirs result is ignored, because the folder may already exist.
            folder.mkdirs()
            // The file is named from the current time in milliseconds; quality 100 is ignored for
            // lossless PNG.
            File(folder, "QR-" + System.currentTimeMillis() + ".png").also { file ->
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                // Scanning the file adds it to the media store, so gallery apps can list it.
                MediaScannerConnection.scanFile(context, arrayOf(file.path), arrayOf("image/png"), null)
            }
        }
        // ShowToastSuspend is run as a suspend block on the main thread after the file has been
        // written.
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.Main, ShowToastSuspend(this, context.getString(R.string.qr_saved_to_gallery), null) as suspend CoroutineScope.() -> Any?)
        withContext(Dispatchers.Main) { callback.invoke(file) }
    }

    /** Navigates with [actionId] and [args] while this screen ([destinationId]) is the current one. */
    fun navigateTo(destinationId: Int, actionId: Int, args: Bundle) {
        val navController = NavHostFragment.findNavController(this)
        // The check stops a second navigation (a repeated tap, say) once the destination has
        // already changed; a different current destination might not know actionId.
        if (navController.currentDestination?.id == destinationId) navController.navigate(actionId, args)
    }

    /** The picture of [value] as a code of [type] (GenerateQRCoroutine), handed to [callback]. */
    suspend fun renderQrCode(value: String, type: String, width: Int, height: Int, callback: Function1<Any?, Any?>) =
        createQrBitmap(value, toBarcodeFormat(type), width, height, callback)

    // Returns a freshly inflated binding without keeping it when the view is gone
    fun getBinding(): PreviewQrFragmentBinding {
        return binding ?: PreviewQrFragmentBinding.inflate(layoutInflater)
    }

    /**
     * launch posts the back press to the main queue, so it runs after onCreateView returns.
     */
    fun loadQrModel() {
        CoroutineScope(Dispatchers.Main).launch {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    // Register the BackPressCallback
    fun registerBackPressCallback() {
        com.bumptech.glide.d_2.u(this, "backPresssed0")
        // Bound to viewLifecycleOwner, so the dispatcher drops each such callback when the view is
        // destroyed.
        callback = FragmentBackPressCallback(this, 8)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    /**
     * Returns when detached; the sheet can't be cancelled by touching outside, so only its three
     * buttons close it.
     */
    fun showPermissionDialog() {
        val activity = activity ?: return
        val bindingSheet = PermissionSheetBinding.inflate(layoutInflater)
        permissionDialog = BottomSheetDialog(activity, 2132082700)
        permissionDialog?.setContentView(bindingSheet.root)
        permissionDialog?.window?.let { window ->
            com.apm.insight.e.a.c_2.t(window, 0)
        }
        permissionDialog?.setCancelable(false)
        permissionDialog?.show()
        var saveClickCount = AppPreferences.sharedPreferences.getInt("save_count", 0)
        DialogState.isPermissionDialogOpen = false
        // Opened fully expanded so the whole sheet shows at once.
        permissionDialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // Allow closes the sheet and asks for the storage permission again; close and deny only
        // dismiss.
        bindingSheet.allowBtn.setDebouncedClickListener(activity) {
            saveClickCount++
            permissionDialog?.dismiss()
            permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        bindingSheet.btnClose.setDebouncedClickListener(activity) {
            permissionDialog?.dismiss()
        }
        bindingSheet.btnDeny.setDebouncedClickListener(activity) {
            permissionDialog?.dismiss()
        }
        // Every way of closing the sheet clears the shared open flag.
        permissionDialog?.setOnDismissListener {
            DialogState.isPermissionDialogOpen = false
        }
    }



}
