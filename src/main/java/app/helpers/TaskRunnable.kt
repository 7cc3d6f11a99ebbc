/*
 * Runs one of four jobs, chosen by an integer action code, with up to seven untyped arguments
 * stored in fields and cast back to their real types inside run. Code 0 handles a camera frame: it
 * checks that the analyzer is still attached, converts the frame's three planes to an ARGB bitmap,
 * masks it to a circle sized from the scanner frame, and hands the result to the fragment's
 * barcode scanner before completing the future. Codes 1 and 2 pass their arguments to static
 * methods of MediationServiceImpl, and any other code builds an ad service through
 * DefaultAdServiceBuilder. The casts in run must match what the constructor stored for that code,
 * or run throws ClassCastException.
 */
package app.helpers

import ad.parser.AdContext
import ad.parser.AdServiceListener
import ad.parser.DefaultAdServiceBuilder
import adapters.CallbackAdapter
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.view.ViewGroup
import app.backpress.FragmentCallback
import app.main.RangeConstants
import app.ui.listeners2.BitmapResultListener
import app.ui.listeners2.QrImageAnalyzer
import com.applovin.impl.mediation.MaxAdapterParametersImpl
import com.applovin.impl.mediation.MediationServiceImpl
import com.applovin.impl.q2_2
import com.applovin.impl.t2_2
import concurrent.FutureCompleter
import errors.AnalysisCanceledException
import listeners.TaskFailureListener
import logging.Logger
import vision.VisionImage
import kotlin.math.abs

class TaskRunnable : Runnable {
    /**
     * Selects the branch in run: 0 for frame analysis, 1 and 2 for the two MediationServiceImpl
     * calls, and anything else for the ad service builder.
     */
    @JvmField
    val action: Int
    /**
     * The arguments have no fixed type; their meaning depends on action. In the frame constructor
     * arg4 holds the matrix and arg3 holds the rotated frame, and branch 0 reads them back in that
     * same crossed order.
     */
    @JvmField
    val arg1: Any?
    @JvmField
    val arg2: Any?
    @JvmField
    val arg4: Any?
    @JvmField
    val arg3: Any?
    @JvmField
    val arg5: Any?
    @JvmField
    val arg6: Any?
    @JvmField
    val arg7: Any?

    constructor(
        analyzer: AnalysisController,
        inputImageProxy: ImageFrame,
        matrix: Matrix,
        imageProcessingRotatedImageProxy: ImageFrame,
        cropSensorRect: Rect,
        request: CallbackAdapter,
        processedImageCompleter: FutureCompleter
    ) {
        // The frame constructor always sets action to 0, so only the casts in branch 0 depend on
        // these typed parameters.
        action = 0
        arg1 = analyzer
        arg2 = inputImageProxy
        arg4 = matrix
        arg3 = imageProcessingRotatedImageProxy
        arg5 = cropSensorRect
        arg6 = request
        arg7 = processedImageCompleter
    }

    /**
     * General constructor for the other branches. The sixth parameter is declared as Context and
     * stored in arg6, which branches 1 and 2 cast to Activity and the last branch casts back to
     * Context.
     */
    constructor(
        arg1: Any?,
        arg2: Any?,
        arg3: Any?,
        arg4: Any?,
        arg5: Any?,
        context: Context?,
        arg7: Any?,
        action: Int
    ) {
        this.action = action
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
        this.arg4 = arg4
        this.arg5 = arg5
        this.arg6 = context
        this.arg7 = arg7
    }

    override fun run() {
        when (action) {
            0 -> {
                val analyzer = arg1 as AnalysisController
                val inputImageProxy = arg2 as ImageFrame
                val matrix = arg4 as Matrix
                val imageProcessingRotatedImageProxy = arg3 as ImageFrame
                val cropSensorRect = arg5 as Rect
                val request = arg6 as CallbackAdapter
                val processedImageCompleter = arg7 as FutureCompleter

                // When the analyzer is detached, no conversion happens and the completer fails
                // with AnalysisCanceledException instead of being set.
                if (analyzer.attached) {
                    val tagBundle = inputImageProxy.imageInfo.tagBundle
                    val timestamp = inputImageProxy.imageInfo.timestamp
                    // With output rotation enabled, the metadata reports rotation 0. Otherwise it
                    // carries the analyzer's relative rotation, along with the input frame's tag
                    // bundle and timestamp.
                    val rotation = if (analyzer.outputRotationEnabled) 0 else analyzer.relativeRotation
                    val frameInfo = ImmutableFrameInfo(tagBundle, timestamp, rotation, matrix)
                    // This wrapper around the rotated frame is the object that the success and
                    // failure listeners later receive.
                    val processedProxyImage = SettableFrame(imageProcessingRotatedImageProxy, null, frameInfo)

                    if (!cropSensorRect.isEmpty) {
                        val rect = Rect(cropSensorRect)
                        if (!rect.intersect(0, 0, processedProxyImage.width, processedProxyImage.height)) {
                            rect.setEmpty()
                        }
                        synchronized(processedProxyImage.lock) {}
                    }

                    val imageAnalyzer = request.target as QrImageAnalyzer
                    // The double-bang throws NullPointerException if the wrapped frame has no
                    // underlying image.
                    val image = processedProxyImage.delegate.image!!
                    val cameraFragment = imageAnalyzer.fragment
                    val frameRect = cameraFragment.binding.scannerView.frameRect
                    // This callback gets the mean byte value of each plane, so it is invoked once
                    // per plane, not once per frame.
                    val luminosityListener = FragmentCallback(cameraFragment, 3)

                    // Frames of any format other than 35 are rejected before any plane bytes are
                    // read.
                    if (image.format != 35) {
                        throw IllegalArgumentException("Unsupported image format ${image.format}")
                    }
                    val planes = image.planes
                    val planeBytes = planes.map { plane ->
                        val buffer = plane.buffer
                        // Each plane is copied in full, up to its buffer's capacity, and then
                        // rewound so that the buffer's position returns to the start.
                        val capacity = buffer.capacity()
                        val bytes = ByteArray(capacity)
                        buffer.get(bytes)
                        buffer.rewind()
                        val pixels = bytes.map { it.toInt() and 0xff }
                        luminosityListener.invoke(pixels.average())
                        bytes
                    }

                    // Convert the YUV_420_888 planes to ARGB pixels in fixed point.
                    val yRowStride = planes[0].rowStride
                    // Both chroma planes are indexed with the row stride and pixel stride of the
                    // second plane; the third plane reuses the same offsets.
                    val uvRowStride = planes[1].rowStride
                    val uvPixelStride = planes[1].pixelStride
                    val width = image.width
                    val height = image.height
                    val argb = IntArray(width * height)
                    var index = 0
                    for (y in 0 until height) {
                        val yRowOffset = yRowStride * y
                        // Chroma is subsampled by two in both directions, so a 2x2 block of pixels
                        // shares one U and V sample. For example, pixel x=5, y=3 reads chroma row
                        // 1 at column 2 times the pixel stride.
                        val uvRowOffset = uvRowStride * (y shr 1)
                        for (x in 0 until width) {
                            val yValue = planeBytes[0][yRowOffset + x].toInt() and 0xff
                            val uvOffset = uvRowOffset + (x shr 1) * uvPixelStride
                            val uValue = planeBytes[1][uvOffset].toInt() and 0xff
                            val vValue = planeBytes[2][uvOffset].toInt() and 0xff
                            // Luma is offset by 16 and floored at 0, while chroma is centred on
                            // 128. For Y=16 and U=V=128 every term is 0, which gives opaque black.
                            var yScaled = yValue - 16
                            val uCentered = uValue - 128
                            val vCentered = vValue - 128
                            if (yScaled < 0) {
                                yScaled = 0
                            }
                            // The coefficients are scaled by 1024, and the shr 10 below removes
                            // that scale after clamping. With Y=235 and neutral chroma, yTerm is
                            // 219*1192=261048; if the range admits that value, 261048 shr 10 gives
                            // 254 for each channel.
                            val yTerm = yScaled * 1192
                            val red = vCentered * 1634 + yTerm
                            val green = yTerm - vCentered * 833 - uCentered * 400
                            val blue = uCentered * 2066 + yTerm
                            val range = RangeConstants.rgbRange
                            val redByte = red.coerceIn(range) shr 10 and 0xff
                            val greenByte = green.coerceIn(range) shr 10 and 0xff
                            // Blue fills the low byte, green the next byte and red the third, and
                            // the alpha byte is forced to 0xff so every pixel is opaque.
                            argb[index++] = (blue.coerceIn(range) shr 10 and 0xff) or
                                ((greenByte shl 8) or ((redByte shl 16) or 0xff000000.toInt()))
                        }
                    }

                    val config = Bitmap.Config.ARGB_8888
                    val bitmap = Bitmap.createBitmap(width, height, config)
                    // The stride passed here equals width because argb is packed with no row
                    // padding, unlike the source planes.
                    bitmap.setPixels(argb, 0, width, 0, 0, width, height)

                    // Keep only the circular area under the scanner frame.
                    val bitmapQRCode: Bitmap?
                    if (frameRect != null) {
                        // The masked copy has the same size as the full bitmap and starts fully
                        // transparent.
                        bitmapQRCode = Bitmap.createBitmap(bitmap.width, bitmap.height, config)
                        val canvas = Canvas(bitmapQRCode)
                        val paint = Paint()
                        paint.isAntiAlias = true
                        canvas.drawARGB(0, 0, 0, 0)
                        paint.color = -12434878

                        // The divisor is applied twice. For a view 1080 wide it is 2.0, so a frame
                        // rect from 140 to 940 gives |70-470|=400, and the circle is drawn with
                        // radius 200.
                        val dimen = cameraFragment.binding.scannerView.measuredWidth
                        val scale = when {
                            dimen < 720 -> 1.5F
                            dimen < 1000 -> 1.7F
                            dimen < 1400 -> 2.0F
                            else -> 2.4F
                        }
                        val radius = abs(frameRect.left / scale - frameRect.right / scale)
                        canvas.drawCircle(
                            (bitmap.width / 2).toFloat(),
                            (bitmap.height / 2).toFloat(),
                            radius / scale,
                            paint
                        )
                        // SRC_IN keeps the camera pixels only where the circle was painted, so
                        // everything outside the circle stays transparent.
                        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                        canvas.drawBitmap(bitmap, 0f, 0f, paint)
                    } else {
                        bitmapQRCode = null
                        // Without a frame rectangle no scan starts, so the frame is closed here;
                        // otherwise the frame is handed to both listeners below.
                        processedProxyImage.close()
                    }
                    // Only the masked copy is used from here on, so the full-size bitmap is
                    // recycled after it has been drawn into that copy.
                    bitmap.recycle()

                    if (bitmapQRCode != null) {
                        // The masked bitmap is submitted with rotation 180, and both listeners
                        // receive it together with the wrapped frame.
                        val inputImage = VisionImage.fromBitmap(bitmapQRCode, 180)
                        val task = cameraFragment.barcodeScanner.process(inputImage)
                        val resultListener = BitmapResultListener(bitmapQRCode, cameraFragment, processedProxyImage, 0)
                        task.addOnSuccessListener(CallbackAdapter(resultListener, 17))
                            .addOnFailureListener(TaskFailureListener(14, bitmapQRCode, processedProxyImage))
                    }

                    // The completer is set as soon as the scan is started, without waiting for the
                    // barcode task to finish.
                    processedImageCompleter.set(null)
                } else {
                    processedImageCompleter.setException(
                        AnalysisCanceledException("ImageAnalysis is detached")
                    )
                }
            }
            1 -> {
                // All seven arguments are cast to nullable types and passed unchanged to
                // MediationServiceImpl.a.
                MediationServiceImpl.a(
                    arg1 as MediationServiceImpl?,
                    arg2 as com.applovin.impl.mediation.g_2?,
                    arg3 as String?,
                    arg4 as MaxAdapterParametersImpl?,
                    arg5 as q2_2?,
                    arg6 as Activity?,
                    arg7 as com.applovin.impl.mediation.ads.a_2.a_3?
                )
            }
            2 -> {
                // All seven arguments are cast to nullable types and passed unchanged to
                // MediationServiceImpl.h.
                MediationServiceImpl.h(
                    arg1 as MediationServiceImpl?,
                    arg2 as t2_2?,
                    arg3 as com.applovin.impl.mediation.g_2?,
                    arg4 as ViewGroup?,
                    arg5 as androidx.lifecycle.q_2?,
                    arg6 as Activity?,
                    arg7 as com.applovin.impl.mediation.ads.a_2.a_3?
                )
            }
            else -> {
                // Any action other than 0, 1 or 2 ends up here. arg1 must be a
                // DefaultAdServiceBuilder, and the log line is written before createAdService
                // receives the remaining six arguments.
                val t = arg1 as DefaultAdServiceBuilder
                Logger.log(null, "DefaultAdServiceBuilder: mediation params is loaded")
                @Suppress("UNCHECKED_CAST")
                t.createAdService(
                    arg2 as String?,
                    arg3 as AdContext?,
                    arg4 as Map<String, Any?>?,
                    arg5 as AdServiceListener?,
                    arg6 as Context?,
                    arg7 as AdServiceCallback?
                )
            }
        }
    }
}
