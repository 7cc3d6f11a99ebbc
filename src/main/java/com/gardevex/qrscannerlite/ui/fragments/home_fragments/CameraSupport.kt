package com.gardevex.qrscannerlite.ui.fragments.home_fragments

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

/**
 * Starts the camera of the scan screen once the camera permission is granted and its view exists.
 */
suspend fun startCameraSetup(fragment: CameraFragment) {
    val context = fragment.context ?: return
    if (fragment.view == null) return
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
        fragment.initCamera()
    }
}

/**
 * Binds the camera to the scan screen: the preview goes to its PreviewView and every frame is read
 * with ZXing; a decoded text is handed to the scanner overlay's onScanResult on the main thread.
 */
fun Context.getOpenCamera(fragment: CameraFragment, cameraSelector: CameraSelector) {
    val providerFuture = ProcessCameraProvider.getInstance(this)
    providerFuture.addListener({
        if (!fragment.isAdded || fragment.view == null) return@addListener
        val provider = providerFuture.get()
        fragment.binder = provider
        val preview = Preview.Builder().build()
        preview.setSurfaceProvider(fragment.binding.previewView.surfaceProvider)
        val analysis = ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
        val reader = MultiFormatReader()
        analysis.setAnalyzer(fragment.cameraExecutor) { image ->
            val text = decodeFrame(reader, image)
            image.close()
            if (text != null) {
                fragment.binding.qrView.post { fragment.binding.qrView.deliverResult(text, null) }
            }
        }
        try {
            provider.unbindAll()
            fragment.camera = provider.bindToLifecycle(fragment.viewLifecycleOwner, cameraSelector, preview, analysis)
        } catch (e: Exception) {
            Log.e("CameraFragment", "Use case binding failed", e)
        }
    }, ContextCompat.getMainExecutor(this))
}

/** Reads a code from the luminance plane of one camera frame; null when there is none. */
private fun decodeFrame(reader: MultiFormatReader, image: ImageProxy): String? {
    val plane = image.planes[0]
    val buffer = plane.buffer
    val data = ByteArray(buffer.remaining())
    buffer.get(data)
    val source = PlanarYUVLuminanceSource(
        data, plane.rowStride, image.height, 0, 0, image.width, image.height, false
    )
    return try {
        reader.decodeWithState(BinaryBitmap(HybridBinarizer(source))).text
    } catch (e: NotFoundException) {
        null
    } finally {
        reader.reset()
    }
}

/** Decodes the image behind a content uri; null when it cannot be read. */
fun Context.uriToBitmap(uri: Uri): Bitmap? =
    try {
        contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
    } catch (e: Exception) {
        Log.e("uriToBitmap", "Cannot read $uri", e)
        null
    }

/** Opens the premium offer from the given screen. */
suspend fun upgradeToPremiumValidator(screenName: String, context: Context) {
    Log.i("premium", "upgrade from $screenName")
    (context as? MainActivity)?.navController?.navigate(R.id.googleIAP)
}

/**
 * Reads a code from a picked image and opens its result the way a camera scan does: the image is
 * kept in PastedImage and the result screen is opened.
 */
fun decodeQrCodeFromUri(context: Context, uri: Uri) {
    val bitmap = context.uriToBitmap(uri) ?: return
    val pixels = IntArray(bitmap.width * bitmap.height)
    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
    try {
        MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)))
    } catch (e: NotFoundException) {
        Log.i("decodeQrCodeFromUri", "No code found in $uri")
        return
    }
    PastedImage.inputBitmap = bitmap
    PastedImage.isScanningFragment = false
    (context as? MainActivity)?.navController?.navigate(TabsFragmentDirections.actionScreen(scanId = 0))
}
