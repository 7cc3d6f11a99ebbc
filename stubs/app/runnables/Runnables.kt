// Stand-ins: DivKit's default parsing logger and a CameraX main-thread swap task.
package app.runnables

import app.logging.ParsingLogger

class DefaultParsingLogger : ParsingLogger {
    override fun logError(e: Exception) {
    }
}

class KindedRunnable(@JvmField val kind: Int, @JvmField val owner: Any?, @JvmField val oldValue: Any?, @JvmField val newValue: Any?) : Runnable {
    override fun run() {
    }
}
