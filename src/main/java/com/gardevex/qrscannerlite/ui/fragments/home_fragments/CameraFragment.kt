/*
 * Runs the camera scanning screen. It asks for camera permission, starts the preview through
 * CameraStarter, and sends either a decoded result or a picked gallery image on to the result or
 * paste screens by navigation. requestCameraPermission uses either the system prompt through
 * permissionLauncher or a custom bottom sheet that can open app settings once the stored
 * camera_count reaches 2. Lifecycle callbacks and setMenuVisibility turn the torch off and unbind
 * the camera when the page is hidden or paused, and restart it when it returns. The shared
 * AdState.enabled flag is switched off around permission prompts and the gallery, and back on in
 * onResume and onDestroyView.
 */
package com.gardevex.qrscannerlite.ui.fragments.home_fragments

import app.content.AdConfig2 as AdResult
import ads.AdState
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import app.backpress.DialogHost as BaseFragment
import com.apm.insight.e.a.c_2
import com.bumptech.glide.d_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.gardevex.qrscannerlite.ui.fragments.PasteOnImageFragment
import app.backpress.FragmentBackPressCallback
import components.FragmentComponentHolder
import app.ui.binding.ScannerBinding
import com.gardevex.qrscannerlite.databinding.DialogCameraPermissionBinding
import app.main.isSaved
import utils.setDebouncedClickListener
import kotlinx.coroutines.launch
import ads.AdState as PremiumState
import prefs.AppPreferences
import viewmodel.HomeViewModel
import java.util.concurrent.Executors
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import app.ui.listeners2.CameraStarter
import app.ui.listeners2.ZoomSeekBarListener
import com.gardevex.qrscannerlite.model.QRCodeHistoryModel

class CameraFragment : BaseFragment()
{
    companion object
    {
        @JvmField
        var pendingReset = false
        @JvmField
        var pendingCount = 0

        /**
         * Called when the interstitial shown after a scan closes or cannot be shown (ImageSource
         * kind 8): the scan goes on to its result.
         */
        @JvmStatic
        fun resumeAfterAd(fragment: CameraFragment) {
            openScanResult(fragment)
        }

        /** Never set in this build, so CameraStarter always (re)starts the camera. */
        @JvmField
        var isCameraOn = false

        /** Opens the result screen of the code just scanned (lastBarcode) while the camera is shown. */
        @JvmStatic
        fun openScanResult(fragment: CameraFragment) {
            // The isAdded check guards NavHostFragment.findNavController, which needs an attached
            // fragment; when detached, navController is null and nothing happens.
            val navController = if (fragment.isAdded) NavHostFragment.findNavController(fragment) else null
            // Navigates only while the current destination is nav_scan. A second call after the
            // result screen has opened therefore does nothing instead of pushing the result screen
            // again.
            if (navController?.currentDestination?.id == R.id.nav_scan) {
                navController.navigate(TabsFragmentDirections.actionScreen(scanId = 0))
            }
        }

        @JvmStatic
        fun navigateToHome(fragment: CameraFragment) {
            val navController = if (fragment.isAdded) NavHostFragment.findNavController(fragment) else null
            // Goes to homeAdFragment with no arguments or navigation options, and is skipped when
            // the fragment is no longer added.
            navController?.navigate(R.id.homeAdFragment, null, null)
        }
    }

    /**
     * This is registered as a property initializer, so it exists before the fragment reaches
     * STARTED, which the Activity Result API requires. Every result first disables AdState. Only a
     * grant logs the acceptance and starts the camera; a denial does nothing more here.
     */
    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            AdState.enabled = false
            Log.i("PERMDEBUG", "Printing1: $isGranted")
            if (isGranted)
            {
                Log.i("PERMDEBUG", "permission accepted live11")
                trackScreen("camera_permission_dialogue_accepted")
                lifecycleScope.launch {
                    // CameraStarter is built with the fragment and then invoked with the launching
                    // CoroutineScope as its argument.
                    CameraStarter(this@CameraFragment)(this)
                }
            }
        }

    /**
     * Holds the view binding inflated in onCreateView, which is read through the binding getter.
     */
    var _binding: ScannerBinding? = null
    /**
     * The HomeViewModel is scoped to the activity, so the other tabs share the same instance.
     * viewModel delegates to this lazy holder.
     */
    val sharedViewModel = activityViewModels<HomeViewModel>()
    val viewModel: HomeViewModel by sharedViewModel
    /**
     * Stops the custom permission sheet from being stacked twice. showPermissionDialog sets it,
     * and the sheet's dismiss listener clears it.
     */
    var customPermissionDialogShown = false


    /**
     * Defaults to 1 and is overwritten in onViewCreated from the PremiumAfterScan preference,
     * which also defaults to 1.
     */
    var premiumAfterScan = 1
    /** Codes stored in this continuous-scan session and their count (CameraStarter resets both). */
    var continuousScanCount = 0
    val scannedValues = ArrayList<String?>()
    /** Logged by ScannedBarcodeHandler with each scan; nothing in this build counts it up. */
    var premiumScanCount = 0
    /**
     * Assigned in onViewCreated. Calling pickImages before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pickImagesLauncher: ActivityResultLauncher<PickVisualMediaRequest>


    /**
     * Both branches show the preview, hide group and launch CameraStarter in lifecycleScope after
     * a post, so the start waits for the current layout pass. The non-premium path posts to
     * previewView. The premium path posts to the root view, does nothing when there is no view,
     * and sets the preview visible again inside the post.
     */
    fun initCamera() {
        if (!PremiumState.isPremium) {
            binding.previewView.visibility = View.VISIBLE
            binding.group.visibility = View.GONE
            Log.i("CAMERA_TEST", "init: 1")
            binding.previewView.post { lifecycleScope.launch(block = CameraStarter(this)) }

        } else {
            Log.i("MyTestingTag", "switchCamera: called before 2 ${AppPreferences.sharedPreferences.getBoolean("CameraOnStart", false)}")
            binding.previewView.visibility = View.VISIBLE
            binding.group.visibility = View.GONE
            Log.i("MyTestingTag", "switchCamera: called 2")
            Log.i("CAMERA_TEST", "init: 2")
            view?.post {
                binding.previewView.visibility = View.VISIBLE
                lifecycleScope.launch(block = CameraStarter(this@CameraFragment))
            }

        }
    }

    /**
     * Turns the torch off before handing over to the photo picker and asks for images only. The
     * chosen image arrives in the callback registered in onViewCreated.
     */
    fun pickImages() {
        if(torchOn)
            toggleTorch()
        pickImagesLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    // Falls back to a freshly inflated binding when none is held
    val binding: ScannerBinding get() = _binding ?: ScannerBinding.inflate(layoutInflater)
    /**
     * setMenuVisibility unbinds all of this provider's use cases when the page is hidden.
     */
    var binder: ProcessCameraProvider? = null
    /**
     * Used for torch control. While it is null, toggleTorch only flips torchOn and the button
     * state.
     */
    var camera: Camera? = null
    /**
     * Single-thread executor, created on first use.
     */
    val cameraExecutor by lazy { Executors.newSingleThreadExecutor() }
    /**
     * True from onPause until onResume. While it is set, qrView results are dropped.
     */
    var paused = false
    var torchOn = false
    /** Set when the user has turned the torch off; auto flash (RoutedFunction1 kind 3) then leaves it off. */
    var torchDisabledByUser = false
    var backPressCallback: FragmentBackPressCallback? = null
    var isFirstLaunch = true
    /**
     * Starts as the back camera. onCreate, and setMenuVisibility after a save, reload it from
     * DefaultCameraForScan (0 means back, any other value front); btnRotate swaps it.
     */
    var selectedCamera: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

    /**
     * A rationale flag from Android means the user has denied once. In that case the system prompt
     * is used again only while camera_count is below 2; from 2 on, the custom sheet appears
     * instead. Without a rationale, on first ask or after a permanent denial, the system prompt
     * launches directly. Example: rationale true with camera_count 2 leads to
     * showPermissionDialog.
     */
    fun requestCameraPermission() {
        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            if (AppPreferences.sharedPreferences.getInt("camera_count", 0) < 2) {
                trackScreen("camera_permission_dialogue_shown")
                permissionLauncher.launch(Manifest.permission.CAMERA)
            } else {
                if (!customPermissionDialogShown) showPermissionDialog()
            }
        } else {
            trackScreen("camera_permission_dialogue_shown")
            permissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    /**
     * Each call inverts torchOn, since the else-if branch is reached exactly when the first is
     * not. The new state is applied to the camera if one is bound and mirrored in logoView's
     * selected state.
     */
    fun toggleTorch() {
        Log.i("MyTorchTag", "switchTorch: $torchOn")
        if (!torchOn) {
            torchOn = true
            camera?.let {
                it.cameraControl.enableTorch(true)
            }
        } else if (torchOn) {
            torchOn = false
            camera?.let {
                it.cameraControl.enableTorch(false)
            }
        }
        binding.logoView.isSelected = torchOn
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackScreen("camera_fragment")
        selectedCamera = if(AppPreferences.sharedPreferences.getInt("DefaultCameraForScan", 0) == 0) CameraSelector.DEFAULT_BACK_CAMERA
        else CameraSelector.DEFAULT_FRONT_CAMERA

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
       // Inflates with the fragment's own layoutInflater rather than the passed inflater, with no
       // parent.
       _binding = ScannerBinding.inflate(layoutInflater)
        // Posts page 0 to the activity. checkCameraPermissions proceeds only while viewPagerPage
        // holds 0.
        MainActivity.viewPagerPage.postValue(0)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        d_2.u(this, "camera_lifecycle_onDestroy")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Turns ads back on when the view goes away, undoing the disables from the permission flow
        // and the gallery.
        AdState.enabled = true
        d_2.u(this, "camera_lifecycle_onDestroyView")
        // Removing the callback stops it from receiving back presses for this destroyed view.
        backPressCallback?.remove()
        backPressCallback?.isEnabled = false
    }

    override fun onPause() {
        super.onPause()
        d_2.u(this, "camera_lifecycle_onPause")
        // While paused is set, scan results are ignored, and the torch is switched off so it is
        // not left lit.
        paused = true
        if(torchOn)
            toggleTorch()
    }



    override fun onResume() {
        super.onResume()
        // Restarts the camera on every resume. Clearing AdResult.isShowing stops it from blocking
        // checkCameraPermissions.
        lifecycleScope.launch {
            CameraStarter(this@CameraFragment)(this)
        }
        AdState.enabled = true
        AdResult.isShowing = false
        d_2.u(this, "camera_lifecycle_onResume")
        paused = false
        Log.i("MyLogTag", "onResume: checkOnResume -> false")

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The picker returns null when the user backs out, and nothing happens then.
        pickImagesLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia())
        { list ->
            if (list != null) {
                // PastedImage.isAlreadyPasted picks the slot for the decoded bitmap: inputBitmap1
                // when set, otherwise inputBitmap.
                if(PastedImage.isAlreadyPasted)
                    PastedImage.inputBitmap1 =  this.requireContext().uriToBitmap(list)
                else PastedImage.inputBitmap = this.requireContext().uriToBitmap(list)
                Log.i("MyTestingTag", "Pick Image: ${list.path}")
                // Opens the paste-image screen with pasteMode 0, paging disabled, and 3 passed as
                // the third positional argument.
                findNavController().navigate(TabsFragmentDirections.actionPastImage(pasteMode = 0,
                pageEnabled = false, 3))
            }
        }
        d_2.u(this, "camera_lifecycle_onViewCreated")

        // The permission request is made before initCamera below, so the preview start is
        // attempted while the prompt may still be pending. permissionLauncher starts the camera
        // again on a grant.
        requestCameraPermission()
        MainActivity.pageState.value = 0
        premiumAfterScan = AppPreferences.sharedPreferences.getInt("PremiumAfterScan", 1)
        // The premium button shows only to non-premium users.
        binding.premiumBtnCamera.visibility = if (PremiumState.isPremium) View.GONE else View.VISIBLE
        binding.premiumBtnCamera.setDebouncedClickListener(context = requireContext(),onClickAction = {

            lifecycleScope.launch {
                // Runs in lifecycleScope, so it is cancelled if the fragment is destroyed.
                upgradeToPremiumValidator("CameraScreen", this@CameraFragment.requireContext())
            }
        })
        initCamera()
        binding.zoomBar.setOnSeekBarChangeListener(ZoomSeekBarListener(this))
        binding.apply {
            // Restarts the preview and sets PremiumAfterScan.isCameraCalled.
            btnScanCamera.setDebouncedClickListener(context = requireContext(), analyticEvent = "Scan Using Camera",
                onClickAction = {
                    initCamera()
                    PremiumAfterScan.isCameraCalled = true
                })

            btnScanImage.setDebouncedClickListener(context = requireContext(), analyticEvent = "Scan Using Image",
                onClickAction = {
                    pickImages()
                })

            btnFlash.setDebouncedClickListener(context = requireContext(), analyticEvent = "Button Flash", onClickAction = {
                toggleTorch()
            })

            // Swaps between back and front and restarts the camera with the new selector. The
            // choice is not written to DefaultCameraForScan, so onCreate and a saved settings
            // change bring back the stored default.
            btnRotate.setDebouncedClickListener(context = requireContext(), analyticEvent = "Button Rotate Image", onClickAction = {
                selectedCamera = if (selectedCamera == CameraSelector.DEFAULT_BACK_CAMERA) CameraSelector.DEFAULT_FRONT_CAMERA
                else CameraSelector.DEFAULT_BACK_CAMERA
                initCamera()
            })

            // Turns the torch off before GalleryActivity starts and disables ads after starting
            // it; onResume turns ads back on when the user returns.
            btnGallery.setDebouncedClickListener(context = requireContext(), analyticEvent = "Button Gallery") {
                if (torchOn) {
                    toggleTorch()
                }
                requireActivity().startActivity(Intent(requireActivity(), GalleryActivity::class.java))
                AdState.enabled = false
            }


            // Each result carries the decoded text and an optional bitmap.
            qrView.onScanResult = callback@{ text, bitmap ->
                if (paused) {
                    return@callback
                }
                // This exact text is handled as a marker rather than a scanned value: it only
                // clears the stored bitmap and does not navigate.
                if (text == "Camera is turned off") {
                    PastedImage.inputBitmap = null
                } else {

                    PastedImage.isScanningFragment = true
                    // Without a bitmap, the previous PastedImage.inputBitmap is kept.
                    bitmap?.let { PastedImage.inputBitmap = it }
                    MainActivity.pageState.value = 0
                    val action = TabsFragmentDirections.actionScreen(scanId = 0)
                    // runCatching absorbs the exception navigate throws when the current
                    // destination lacks this action, for example when a second result arrives
                    // after the first has already navigated.
                    runCatching { findNavController().navigate(action) }
                }
            }

            // The callback, created with kind 11, is added with the activity as its lifecycle
            // owner, so it outlives this view until onDestroyView removes it.
            backPressCallback = FragmentBackPressCallback(this@CameraFragment, 11)
            requireActivity().onBackPressedDispatcher.addCallback(requireActivity(), backPressCallback!!)
            // Marks paste screens as opened from the camera; CreateFragment sets it back to false.
            PasteOnImageFragment.isFromCamera = true
        }

        FragmentComponentHolder()

        Log.d("Camera111", "onViewCreated: Camera called")
    }


    /**
     * Page visibility is taken from this call. When hidden, all camera use cases are unbound and
     * the torch is turned off, and any exception is logged rather than thrown. When shown, a
     * pending isSaved reloads the default camera and is cleared. The camera restarts only if a
     * view exists and the preview is visible.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        Log.i("MyLogTag", "setMenuVisibility: $menuVisible")
        if (!menuVisible) {
            try {
                binder?.unbindAll()
                if (torchOn) {
                    toggleTorch()
                }
            } catch (e: Exception) {
                Log.e("MyTestingTag", "Use case binding failed", e)
            }
        } else {
            if (isSaved) {
                isSaved = false
                selectedCamera = if(AppPreferences.sharedPreferences.getInt("DefaultCameraForScan", 0) == 0) CameraSelector.DEFAULT_BACK_CAMERA
                else CameraSelector.DEFAULT_FRONT_CAMERA
            }
            view?.let {
                if (binding.previewView.visibility == View.VISIBLE)
                    view?.post { lifecycleScope.launch(block = CameraStarter(this)) }
            }
        }
    }



    /**
     * Shows a fully expanded bottom sheet. camera_count is read once, when the sheet opens, and
     * Allow acts on that value: below 2 it increments and stores the count and launches the system
     * prompt; at 2 or more it opens this app's details settings. Example: with a stored 1, Allow
     * saves 2 and prompts, and the next sheet's Allow goes to settings.
     */
    fun showPermissionDialog() {
        if(customPermissionDialogShown)
            return
        customPermissionDialogShown = true
        trackScreen("camera_custom_permission_dialogue_shown")
        val context = activity ?: return
        val dialogBinding = DialogCameraPermissionBinding.inflate(layoutInflater)
        val dialog = BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme)
        dialog.setContentView(dialogBinding.root)
        dialog.window?.let { c_2.t(it, 0) }
        // Because the sheet is not cancelable, only its three buttons close it, and each of them
        // dismisses it.
        dialog.setCancelable(false)
        dialog.show()

        var permissionCount = AppPreferences.sharedPreferences.getInt("camera_count", 0)
        // Ads stay disabled while the sheet is up, until onResume or onDestroyView turns them back
        // on.
        AdState.enabled = false

        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

        dialogBinding.allowBtn.setDebouncedClickListener(context = context, onClickAction = {
            if (permissionCount < 2) {
                permissionCount++
                AppPreferences.sharedPreferences.edit().putInt("camera_count", permissionCount).apply()
                trackScreen("camera_permission_dialogue_shown")
                permissionLauncher.launch(Manifest.permission.CAMERA)
            } else {
                trackScreen("camera_redirected_to_app_settings")
                context.startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        "package:${context.packageName}".toUri()
                    )
                )
            }
            dialog.dismiss()
        })

        dialogBinding.btnClose.setDebouncedClickListener(context = context, onClickAction = {
            trackScreen("camera_cross_button_custom_permission_dialogue_clicked")
            dialog.dismiss()
        })

        dialogBinding.btnDeny.setDebouncedClickListener(context = context, onClickAction = {
            trackScreen("camera_cancel_button_custom_permission_dialogue_clicked")
            dialog.dismiss()
        })

        // Clearing the flag on any dismiss lets requestCameraPermission show the sheet again
        // later.
        dialog.setOnDismissListener {
            customPermissionDialogShown = false
        }
    }

    /**
     * Acts only while the view pager is on page 0 and no ad is showing. When permission is
     * granted, it disables ads and starts the camera; otherwise it goes through
     * requestCameraPermission, and ads stay enabled until permissionLauncher's result or the
     * custom sheet disables them.
     */
    fun checkCameraPermissions() {
        Log.i("PERMDEBUG", "checkPermissionsForCameraX: Called")
        Log.d("TAG", "= viewpagerdebug1 ==" + MainActivity.viewPagerPage.value +": ")
        if ((MainActivity.viewPagerPage.value == 0 && !AdResult.isShowing)) {
            Log.i("PERMDEBUG", "checkPermissionsForCameraX: Called 1")
            AdState.enabled = true

            when {
                ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED -> {
                    Log.i("PERMDEBUG", "Camera permission granted")
                    AdState.enabled = false
                    lifecycleScope.launch {
                        CameraStarter(this@CameraFragment)(this)
                    }
                }

                else -> {
                    requestCameraPermission()
                }
            }
        }else{
            Log.i("MyTestingTag", "switchCamera: Da Masla de")
        }
    }

    /** Home, for a user who keeps denying the camera (CameraResultCallback kind 1). */
    fun navigateHome() {
        if (isAdded) findNavController().navigate(R.id.newHomeFragment)
    }

    /** Copies a scanned value to the clipboard (the "copy to clipboard" setting). */
    fun copyToClipboard(text: String) {
        // Replaces the primary clip with a plain-text clip labelled QR, then confirms with a short
        // toast.
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("QR", text))
        Toast.makeText(requireContext(), getString(R.string.copied), Toast.LENGTH_SHORT).show()
    }

    /** Stores a scanned code in history and counts it (SaveHistoryCoroutine: continuous scanning, or a website opened by itself). */
    suspend fun insertHistory(model: QRCodeHistoryModel): Long {
        // Casts the host to MainActivity to reach its DAO and suspends on the insert.
        // continuousScanCount goes up only after the insert returns, and the id the DAO gives back
        // is returned.
        val id = (requireActivity() as MainActivity).qrCodeHistoryDao.insert(model)
        continuousScanCount++
        return id
    }
}
