/*
 * Closes the given image proxy after a two-second suspension, which holds off the next analyzed
 * frame until then.
 */
package app.ui.listeners2

import androidx.camera.core.ImageProxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedCameraClose(private val session: ImageProxy) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(2000L)
        session.close()
    }
}
