// Stand-ins for CameraX core internals: the camera runtime with its executor and initialisation,
// the state value its observers get, a surface request's camera, and the stream info a video
// surface reports.
package camera

import android.content.Context
import android.graphics.ImageFormat
import androidx.camera.core.impl.V_2
import androidx.camera.core.impl.utils.futures.Futures
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor

class CameraRuntime(@JvmField val executor: Executor) {
    /** Completes once [InitRunnable] has run; done at once until an initialisation is started. */
    @JvmField var initFuture: ListenableFuture<*> = Futures.immediateFuture(null)

    /** The application context the runtime was initialised with. */
    @JvmField var appContext: Context? = null

    /** When the last initialisation started (elapsed realtime, ms). */
    @JvmField var initStartTime = 0L
}

/** Initialises [camera] for [context] on [executor]; [attempt] counts tries; completes [completer]. */
class InitRunnable(
    @JvmField val camera: CameraRuntime,
    @JvmField val context: Context,
    @JvmField val executor: Executor,
    @JvmField val attempt: Int,
    @JvmField val completer: CallbackToFutureAdapter.Completer<Any?>,
    @JvmField val startTime: Long,
) : Runnable {
    override fun run() {
        try {
            camera.appContext = context.applicationContext ?: context
            camera.initStartTime = startTime
            completer.set(null)
        } catch (e: RuntimeException) {
            completer.setException(e)
        }
    }
}

class CameraStateValue : V_2()

/** The output formats of the camera a surface request is for. */
class CameraFormats(@JvmField val outputFormats: Set<Int>) {
    fun supportsYuv(): Boolean = ImageFormat.YUV_420_888 in outputFormats
}

class SurfaceRequestHandle(@JvmField val camera: CameraFormats)

class StreamInfo(@JvmField val yuvRequested: Boolean)

fun interface StreamInfoListener {
    fun onStreamInfo(info: StreamInfo)
}
