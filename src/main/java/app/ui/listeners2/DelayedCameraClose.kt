package app.ui.listeners2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedCameraClose(private val session: D.k0_2) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Keeps the session open for two seconds after a single scan before closing it.
        delay(2000L)
        session.close()
    }
}
