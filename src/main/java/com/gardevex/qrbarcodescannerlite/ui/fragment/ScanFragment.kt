/*
 * Runs a barcode scanning screen. It asks for the camera permission and binds a back or front
 * CameraX preview. The first time the camera reports OPEN, it creates a barcode processor. A
 * picked gallery image is copied into app storage and decoded with the ML Kit scanner in
 * scanImage. The first barcode found goes to handleScanResult, which vibrates, beeps and
 * optionally shares, then publishes the barcode through Values.data and navigates to the result
 * screen. The flags scanInProgress, flashOn, pendingProcessorStart and resumed tie these paths
 * together, and startCamera clears scanInProgress so the screen can accept a new result.
 */
package com.gardevex.qrbarcodescannerlite.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageProxy
import androidx.camera.core.MeteringPointFactory
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat

import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions
import com.galtevik.scan.barcode.reader.freescanner.R
import com.gardevex.qrbarcodescannerlite.ui.MainActivity
import com.gardevex.qrbarcodescannerlite.util.scanning.BarcodeScanningProcessor

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ExecutorService

import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import ads.InterstitialAdManager
import base.BaseFragment
import data.Values
import databinding.FragmentScanBinding
import model.ScanItem
import prefs.AppPreferences
import processor.ImageProcessor
import utils.ViewClickHelper

/**
 * The camera, scanner and preferences fields are lateinit, so reading them before they are
 * assigned throws. toggleFlash checks isInitialized on camera for this reason.
 */
class ScanFragment : BaseFragment() {
    lateinit var binding: FragmentScanBinding
    val resultList: ArrayList<ScanItem> by lazy { arrayListOf() }
    lateinit var preferences: AppPreferences
    lateinit var scanner: BarcodeScanner
    lateinit var camera: Camera

    var imageProcessor: ImageProcessor? = null
    var cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

    var cameraProvider: ProcessCameraProvider? = null
    var cameraExecutor: ExecutorService? = null
    /**
     * Set true by handleScanResult so only the first barcode is acted on. Only startCamera sets it
     * back to false.
     */
    var scanInProgress = false
    /**
     * Mirrors the torch state that toggleFlash sets. It is never read back from the camera.
     */
    var flashOn = false
    /**
     * Becomes true the first time the camera reports OPEN and is never cleared here. After that
     * the state observer no longer starts the processor, so onGranted starts it and leaves the
     * viewfinder visibility as it is.
     */
    var pendingProcessorStart = false
    /**
     * The first X() call only sets this flag, so X() requests the permission only from its second
     * call on. The first request comes from setMenuVisibility.
     */
    var resumed = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Reassigned on every view creation, so the companion always points at the most recently
        // created fragment.
        instance = this
        binding = FragmentScanBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Stops any running processor and switches the torch off, so flashOn and the flash icon return
     * to off.
     */
    override fun V() {
        super.V()
        if (imageProcessor != null) {
            imageProcessor?.stop()
        }
        if (flashOn) toggleFlash()
    }

    override fun X() {
        super.X()
        if (resumed) requestCameraPermission()
        else resumed = true
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ViewClickHelper.setOnSafeClickListener(binding.btnPermission) {
            requestCameraPermission()
        }

        ViewClickHelper.setOnSafeClickListener(binding.btnFlash) {
            toggleFlash()
        }

        ViewClickHelper.setOnSafeClickListener(binding.btnMulti) {
            initImageProcessor()
        }

        ViewClickHelper.setOnSafeClickListener(binding.btnRotate) {
            // Any selector other than DEFAULT_BACK_CAMERA flips to the back camera. startCamera
            // then rebinds with the new selector.
            cameraSelector = if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
                CameraSelector.DEFAULT_FRONT_CAMERA
            } else {
                CameraSelector.DEFAULT_BACK_CAMERA
            }
            startCamera()
        }

        ViewClickHelper.setOnSafeClickListener(binding.btnGallery) {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            // The picked image comes back in onActivityResult under this request code.
            startActivityForResult(intent, Companion.requestCodeForGalleryPickIntent)
        }

        // Only a true value restarts the camera. The restart also clears scanInProgress, so a new
        // barcode can be handled.
        Values.restartScan.observe(viewLifecycleOwner) {
            if (it == true) startCamera()
        }
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // Visibility of this page is the trigger here: every visible call requests the permission,
        // and a granted permission starts the camera.
        if (menuVisible) {
            // The interstitial is requested only once, the first time this page becomes visible
            if (!Values.interstitialShown) {
                Values.interstitialShown = true
                // Values.interstitialShown is set even when the host is not MainActivity, so no
                // later visibility change tries again.
                val currentActivity: Activity? = activity
                if (currentActivity is MainActivity) {
                    InterstitialAdManager.loadAndShowInterstitial(currentActivity)
                }
            }
            requestCameraPermission()
        }
    }


    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a missing intent does nothing, so the camera stays as it was.
        if (requestCode == Companion.requestCodeForGalleryPickIntent && resultCode == Activity.RESULT_OK && data != null) {
            (requireActivity() as MainActivity).loadingView?.visibility = View.VISIBLE
            data.data?.let {
                try {
                    // Copying the file and decoding run on the IO dispatcher. Every view change is
                    // posted back to Dispatchers.Main.
                    CoroutineScope(Dispatchers.IO).launch {
                        try {
                            // The picked content is copied into filesDir first, and the InputImage
                            // is built from a file URI of that copy, not from the content URI.
                            val path = getFilePathFromUri(this@ScanFragment, requireContext(), it)
                                ?: ""
                            val uri = Uri.fromFile(File(path))
                            val inputImage = InputImage.fromFilePath(requireContext(), uri)
                            // There is no camera frame for a gallery image, so imageProxy is null.
                            // When nothing is found the camera is restarted. When a barcode is
                            // found, handleScanResult has already navigated away.
                            scanImage(this@ScanFragment, inputImage, null, true) { found ->
                                if (!found) {
                                    CoroutineScope(Dispatchers.Main).launch {
                                        startCamera()
                                    }
                                }
                                CoroutineScope(Dispatchers.Main).launch {
                                    (requireActivity() as MainActivity).loadingView?.visibility = View.GONE
                                }
                            }
                        } catch (e: Exception) {
                            CoroutineScope(Dispatchers.Main).launch {
                                Toast.makeText(
                                    context, getString(R.string.failed_to_pick_image_from_gallery), Toast.LENGTH_SHORT
                                ).show()
                                startCamera()
                                (requireActivity() as MainActivity).loadingView?.visibility = View.GONE
                            }
                        }
                    }
                } catch (e: Exception) {
                    // This catch only covers launching the coroutine. Failures inside it are
                    // handled by the inner catch.
                    Toast.makeText(
                        context, getString(R.string.failed_to_pick_image_from_gallery), Toast.LENGTH_SHORT
                    ).show()
                    startCamera()
                    (requireActivity() as MainActivity).loadingView?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Does nothing until startCamera has assigned camera. Otherwise it flips flashOn, the torch
     * and the button icon together.
     */
    fun toggleFlash() {
        if (::camera.isInitialized) {
            if (!flashOn) {
                flashOn = true
                camera.cameraControl.enableTorch(true)
                binding.btnFlash.setImageResource(R.drawable.flash_selected)
            } else if (flashOn) {
                flashOn = false
                camera.cameraControl.enableTorch(false)
                binding.btnFlash.setImageResource(R.drawable.flash)
            }
        }
    }


    @SuppressLint("UnsafeOptInUsageError", "RestrictedApi")
    @Suppress("DEPRECATION")
    fun startCamera() {
        // Resets the focus animation and scanInProgress before rebinding, so the next barcode is
        // accepted.
        binding.ivFocusAnim.progress = 0
        scanInProgress = false
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        // The listener runs on the main executor, so touching the views and binding the lifecycle
        // inside it happen on the UI thread.
        cameraProviderFuture.addListener({
            try {
                cameraProvider = cameraProviderFuture.get()
                val preview = Preview.Builder().build().apply {
                    setSurfaceProvider(binding.viewFinder.surfaceProvider)
                }
                val isFrontCamera = cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA
                cameraProvider?.run {
                    // unbindAll runs first so that a camera switch replaces the previous Preview
                    // instead of adding a second binding.
                    unbindAll()
                    camera = bindToLifecycle(this@ScanFragment, cameraSelector, preview).also {
                        // Each startCamera call registers another state observer, scoped to the
                        // view lifecycle.
                        it.cameraInfo.cameraState.observe(viewLifecycleOwner) { state ->
                            if (state != null) {
                                val isCameraOpen = (state as CameraState).type == CameraState.Type.OPEN
                                // Only the first OPEN state starts the image processor.
                                if (!pendingProcessorStart && isCameraOpen) {
                                    pendingProcessorStart = true
                                    initImageProcessor()
                                }
                                binding.apply {
                                    // The front camera hides the flash button, keeping its layout
                                    // space.
                                    btnFlash.visibility = if (!isFrontCamera) View.VISIBLE else View.INVISIBLE
                                    if (state.type == CameraState.Type.OPEN) {
                                        // Every OPEN state with flashOn set toggles the torch off,
                                        // so after a rebind the torch and the icon both start off.
                                        if (flashOn) toggleFlash()
                                    }
                                }
                            }
                        }
                        if (!isFrontCamera) {
                            // Tap to focus is attached only when the back camera is bound.
                            binding.viewFinder.setOnTouchListener { _, event ->
                                return@setOnTouchListener when (event.action) {
                                    // Returning true on ACTION_DOWN keeps the gesture coming to
                                    // this view, so ACTION_UP arrives.
                                    MotionEvent.ACTION_DOWN -> true
                                    MotionEvent.ACTION_UP -> {
                                        // Maps view coordinates onto the surface. On a 1080×1920
                                        // view, a tap at (540, 960) gives a point at the centre of
                                        // the frame.
                                        val factory: MeteringPointFactory = SurfaceOrientedMeteringPointFactory(
                                            binding.viewFinder.width.toFloat(), binding.viewFinder.height.toFloat()
                                        )
                                        val point = factory.createPoint(event.x, event.y)
                                        val action = FocusMeteringAction.Builder(point).build()
                                        it.cameraControl.startFocusAndMetering(action)
                                        true
                                    }
                                    else -> {
                                        false
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (ignored: Exception) {
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    /**
     * Granting hides the permission overlay and starts the camera. Denying the camera shows the
     * overlay and hides the viewfinder.
     */
    fun requestCameraPermission() {
        Permissions.check(context, Manifest.permission.CAMERA, null, object : PermissionHandler() {
            override fun onGranted() {
                binding.includePermissions.visibility = View.INVISIBLE
                // The viewfinder is made visible only until the processor has been started once
                // from the camera state.
                if (!pendingProcessorStart) binding.viewFinder.visibility = View.VISIBLE
                startCamera()
                if (pendingProcessorStart) initImageProcessor()
            }

            override fun onDenied(context: Context, hasDeniedPermissions: ArrayList<String?>) {
                super.onDenied(context, hasDeniedPermissions)
                // The overlay appears only when CAMERA is among the denied permissions.
                if (hasDeniedPermissions.contains(Manifest.permission.CAMERA)) {
                    binding.includePermissions.visibility = View.VISIBLE
                    binding.viewFinder.visibility = View.INVISIBLE
                }

            }
        })
    }


    /**
     * The previous processor is stopped before it is replaced, so two never run at once. If the
     * constructor throws, the stopped processor stays in the field and a toast is shown.
     */
    fun initImageProcessor() {
        imageProcessor?.stop()
        try {
            imageProcessor = BarcodeScanningProcessor()
        } catch (ex: Exception) {
            Toast.makeText(
                context, "Can not create image processor: Restart App" + ex.localizedMessage, Toast.LENGTH_LONG
            ).show()
        }
    }

    fun handleScanResult(result: Barcode) {
        // Later callbacks, such as repeated scans while navigating, are ignored until startCamera
        // clears the flag.
        if (scanInProgress) return
        scanInProgress = true

        val resultText = result.d().toString()
        if (preferences.isVibrateEnabled()) {
            @Suppress("DEPRECATION") val v = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Vibrates for 500 ms: a one-shot effect on API 26 and above, the deprecated
                // duration call below that.
                v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                v.vibrate(500)
            }
        }
        if (preferences.isBeepEnabled()) { // beep
            // A new MediaPlayer is made for each beep. The completion listener releases it, and so
            // does the IOException path.
            val mp = MediaPlayer()
            @Suppress("DEPRECATION")
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mp.setOnCompletionListener { mp1: MediaPlayer -> mp1.release() }
            // Returning true marks any playback error as handled.
            mp.setOnErrorListener { _: MediaPlayer?, _: Int, _: Int ->
                true
            }
            try {
                // The raw beep is read through an AssetFileDescriptor with offset and length, and
                // use closes the descriptor once the data source is set.
                val file = requireContext().resources.openRawResourceFd(R.raw.zxing_beep)
                file.use { mp.setDataSource(it.fileDescriptor, it.startOffset, it.length) }
                // Plays the beep at a tenth of full player volume on both channels.
                val volume = 0.10f
                mp.setVolume(volume, volume)
                mp.prepare()
                mp.start()
            } catch (ioe: IOException) {
                Log.i("TAG", "ioe", ioe)
                mp.release()
            }
        }
        // Auto-share fires before the result is published and the screen navigates.
        if (preferences.isAutoShareEnabled()) (activity as MainActivity).shareText(resultText)
        // The result screen reads the barcode from this shared value.
        Values.data.value = result


        // Switches the torch off before leaving the scan screen.
        if (flashOn) toggleFlash()
        (activity as MainActivity).navController.navigate(R.id.scanResultFragment, null)
        Log.i("TAG", "processScannedImage: " + result.b())
    }


    companion object {
        var instance: ScanFragment? = null

        private const val requestCodeForGalleryPickIntent = 8894


        fun scanImage(
            scanFragment: ScanFragment,
            inputImage: InputImage,
            imageProxy: ImageProxy?,
            fromGallery: Boolean,
            stopProgress: (Boolean) -> Unit
        ) {
            // process runs asynchronously. Only the first barcode in the returned list is used and
            // the rest are ignored.
            scanFragment.scanner.process(inputImage)
                .addOnSuccessListener { barcodes ->
                    val barcode = barcodes.firstOrNull()
                    if (barcode != null) scanFragment.handleScanResult(barcode)
                    // Closes the camera frame, when one was passed, after the result has been
                    // handled.
                    imageProxy?.close()
                    // The callback gets true only when a barcode was found. A failed scan reports
                    // false.
                    stopProgress(barcode != null)
                }
                .addOnFailureListener {
                    stopProgress(false)
                }

        }


        /**
         * Copies the content behind uri into filesDir under its display name and returns the
         * copy's path. Any exception is logged and null is returned.
         */
        fun getFilePathFromUri(fragment: ScanFragment, context: Context, uri: Uri): String? {
            var filePath: String? = null
            val returnCursor = context.contentResolver.query(uri, null, null, null, null)

            val nameIndex = returnCursor?.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            returnCursor?.moveToFirst()
            try {
                // If the query returned no cursor, name is null and the copy is written under an
                // empty file name inside filesDir; no name column or no row fails into the catch.
                val name = returnCursor?.getString(nameIndex ?: -1)
                // Only the last path segment is used so the copy stays inside filesDir
                val file = File(context.filesDir, File(name ?: "").name)
                val inputStream: InputStream? = context.contentResolver.openInputStream(uri)
                val outputStream = FileOutputStream(file)
                var read: Int
                // The read buffer is capped at 1 MiB (1,048,576 bytes).
                val maxBufferSize = 1 * 1024 * 1024

                val bytesAvailable: Int = inputStream!!.available()
                // The buffer fits the stream's available() estimate without going over the cap.
                // For example, 300,000 available gives a 300,000-byte buffer, 5,000,000 gives
                // 1,048,576, and 0 falls back to 1,048,576.
                val bufferSize = if (bytesAvailable > 0) min(bytesAvailable, maxBufferSize) else maxBufferSize
                val buffers = ByteArray(bufferSize)

                // Copies until read returns -1, writing only the bytes filled on each pass, since
                // the last chunk is usually shorter than the buffer.
                while (inputStream.read(buffers).also { read = it } != -1) {
                    Log.i("myTesttingTag", "getFilePath: aclled")
                    outputStream.write(buffers, 0, read)
                }
                Log.e("File Size", "Size " + file.length())
                inputStream.close()
                outputStream.close()
                Log.e("File Path", "Path " + file.path)
                Log.e("File Size", "Size " + file.length())
                filePath = file.path
                returnCursor?.close()
                return filePath
            } catch (e: Exception) {
                Log.i("myTesttingTag", "getFilePath: ", e)
            }
            // After a failure the cursor is closed here and filePath is still null.
            returnCursor?.close()
            return filePath
        }
    }
}
