// Stand-in for the completer slot of CameraX's FutureChain (the served class keeps it package-private).
package chains

import androidx.concurrent.futures.CallbackToFutureAdapter

class FutureChain {
    @JvmField var completer: CallbackToFutureAdapter.Completer<*>? = null
}
