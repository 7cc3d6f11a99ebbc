// Stand-in for the device's camera, which these machines lack: a back and a front camera in the host's camera
// list, so that CameraX opens and binds them, and a picture as every frame they see, handed as an RGBA frame to
// the analyzer the app set on its bound ImageAnalysis (CameraX's own YUV-to-RGBA step is native code). The speaker
// plays any sound as 100 ms long.
package com.gardevex.qrscannerlite

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.os.Looper
import android.util.Size
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import androidx.camera.lifecycle.LifecycleCamera
import androidx.camera.lifecycle.ProcessCameraProvider
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.StreamConfigurationMapBuilder
import java.nio.ByteBuffer
import java.time.Duration
import java.util.concurrent.Executor
import kotlin.concurrent.thread

/**
 * The picture and frameOpen are read and written across the test thread, the feeder thread and
 * whatever thread the analyzer's executor uses, which is why both are volatile; the feeder is only
 * set by install and stop on the caller's thread.
 */
object CameraStandIn {
    /** What the cameras see; null while nothing is in front of them. */
    @Volatile
    var picture: Bitmap? = null

    /**
     * True from the moment a frame is handed to the analyzer until that frame's close(). While it
     * is true, feed skips, so at most one frame is out at a time, and an analyzer that never
     * closes its frame gets no further frames.
     */
    @Volatile
    private var frameOpen = false
    private var feeder: Thread? = null

    /** Puts the cameras in the host's list and starts the frames (one every 100 ms, each after the last is closed). */
    fun install() {
        // Stopping first ends any feeder and provider left by an earlier install, so repeated
        // installs leave exactly one feeder thread.
        stop()
        val cameraManager = RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // The two cameras share every characteristic except the lens facing.
        for ((id, facing) in listOf("0" to CameraMetadata.LENS_FACING_BACK, "1" to CameraMetadata.LENS_FACING_FRONT)) {
            val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
            shadowOf(characteristics).apply {
                set(CameraCharacteristics.LENS_FACING, facing)
                set(CameraCharacteristics.SENSOR_ORIENTATION, 0)
                set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
                set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                    intArrayOf(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
                // Internal formats: 0x21 still pictures, 0x22 preview, 0x23 YUV frames.
                val sizes = StreamConfigurationMapBuilder.newBuilder()
                // Each of the three formats offers 320x240 and 640x480, so a stream of any of them
                // can be configured at either size.
                for (format in 0x21..0x23) sizes.addOutputSize(format, Size(320, 240)).addOutputSize(format, Size(640, 480))
                set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes.build())
            }
            shadowOf(cameraManager).addCamera(id, characteristics)
        }
        // The second argument is the preparation delay, so every sound is prepared at once.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        // Cleared here because a frame still open when the previous feeder was interrupted would
        // otherwise block every later frame.
        frameOpen = false
        // A daemon thread, so a test that never calls stop does not keep the JVM alive.
        feeder = thread(isDaemon = true, name = "camera-stand-in") {
            try {
                while (true) {
                    // An interrupt from stop, whether it arrives during the sleep or during feed,
                    // throws at this sleep and ends the loop quietly.
                    Thread.sleep(100)
                    feed()
                }
            } catch (e: InterruptedException) {
            }
        }
    }

    /**
     * Stops the frames and CameraX, which keeps one provider per process: a later start, with or
     * without these cameras, finds them as they are then.
     */
    fun stop() {
        feeder?.interrupt()
        feeder = null
        picture = null
        val shutdown = ProcessCameraProvider.shutdown()
        // The main looper keeps turning while the shutdown future is awaited, for up to 10 s; the
        // result of the wait is not checked.
        runUntil(10) { shutdown.isDone }
    }

    /** Lets the program run in real time (the main looper in steps of 100 ms) until [done], for at most [seconds]. */
    fun runUntil(seconds: Long, done: () -> Boolean): Boolean {
        // The deadline is in wall-clock time. Each pass advances the looper's clock by 100 ms but
        // sleeps only 20 ms of real time, so threads such as the feeder also get to run.
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(20)
        }
        // One last check after the deadline, so a condition met during the final sleep still
        // counts.
        return done()
    }

    private fun feed() {
        // Each early return skips this tick: there is no picture, a frame is still out, no started
        // lifecycle has an ImageAnalysis, or the app has set no analyzer yet.
        val bitmap = picture ?: return
        if (frameOpen) return
        val analysis = boundAnalysis() ?: return
        // The analyzer and its executor are read from ImageAnalysis's private fields, so the frame
        // goes straight to the app's analyzer on the executor it chose.
        val analyzer = field(analysis, "mSubscribedAnalyzer") as ImageAnalysis.Analyzer? ?: return
        val executor = field(analysis, "mSubscribedAnalyzerExecutor") as Executor? ?: return
        // Set before handing off, so the next tick 100 ms later skips even if the executor has not
        // yet run the analyzer.
        frameOpen = true
        // The pixels are copied now, so changing picture later affects only later frames.
        val frame = Frame(bitmap)
        executor.execute { analyzer.analyze(frame) }
    }

    /** The ImageAnalysis bound to a started lifecycle (CameraX keeps its cameras in a package-private repository). */
    private fun boundAnalysis(): ImageAnalysis? {
        val repositoryClass = Class.forName("androidx.camera.lifecycle.LifecycleCameraRepository")
        val repository = repositoryClass.getDeclaredMethod("getInstance").apply { isAccessible = true }.invoke(null)
        val cameras = repositoryClass.getDeclaredMethod("getLifecycleCameras").apply { isAccessible = true }
            .invoke(repository) as Collection<*>
        // Only active cameras count. If several ImageAnalysis use cases are bound, only the first
        // one found gets frames.
        return cameras.filterIsInstance<LifecycleCamera>().filter { it.isActive }
            .flatMap { it.useCases }.filterIsInstance<ImageAnalysis>().firstOrNull()
    }

    /**
     * The field is looked up on ImageAnalysis's own class only, so the name must be declared
     * there.
     */
    private fun field(target: Any, name: String): Any? =
        ImageAnalysis::class.java.getDeclaredField(name).apply { isAccessible = true }.get(target)

    /** One frame: the picture's pixels as a single RGBA plane. */
    private class Frame(private val bitmap: Bitmap) : ImageProxy {
        private val pixels = ByteBuffer.allocateDirect(bitmap.byteCount).also {
            // The ARGB_8888 copy puts 4 bytes per pixel in R, G, B, A order, matching the pixel
            // stride of 4 and the row stride of width*4. For example, 640x480 gives rows of 2560
            // bytes and 1,228,800 bytes in all.
            bitmap.copy(Bitmap.Config.ARGB_8888, false).copyPixelsToBuffer(it)
            // copyPixelsToBuffer leaves the position at the end, so the buffer is rewound for the
            // reader to start at the first pixel.
            it.rewind()
        }
        private var crop = Rect(0, 0, bitmap.width, bitmap.height)
        // Fixed when the frame is built, so every getImageInfo call reports the same time.
        private val timestamp = System.nanoTime()

        override fun close() {
            // This only reopens the way for the next frame; the buffer is left as it is.
            frameOpen = false
        }

        override fun getCropRect(): Rect = crop
        override fun setCropRect(rect: Rect?) {
            // A null rect resets the crop to the whole frame.
            crop = rect ?: Rect(0, 0, width, height)
        }

        override fun getFormat(): Int = android.graphics.PixelFormat.RGBA_8888
        override fun getHeight(): Int = bitmap.height
        override fun getWidth(): Int = bitmap.width
        // No android.media.Image backs this frame, so code that asks for one gets null.
        override fun getImage() = null
        // A new plane array is built on each call, but all of them share one buffer and its
        // position.
        override fun getPlanes(): Array<ImageProxy.PlaneProxy> = arrayOf(object : ImageProxy.PlaneProxy {
            override fun getRowStride() = bitmap.width * 4
            override fun getPixelStride() = 4
            override fun getBuffer(): ByteBuffer = pixels
        })

        override fun getImageInfo(): ImageInfo = object : ImageInfo {
            override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
            override fun getTimestamp(): Long = timestamp
            // Rotation 0 agrees with the sensor orientation of 0 given to both cameras.
            override fun getRotationDegrees() = 0
            override fun populateExifData(exifBuilder: ExifData.Builder) {}
        }
    }
}
