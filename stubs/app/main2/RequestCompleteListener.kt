// Stand-in for a CameraX request listener that completes a future when its request finishes.
package app.main2

import androidx.concurrent.futures.CallbackToFutureAdapter

class RequestCompleteListener {
    @JvmField var completer: CallbackToFutureAdapter.Completer<Any?>? = null
}
