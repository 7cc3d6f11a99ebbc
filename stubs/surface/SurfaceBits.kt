// Stand-ins for CameraX processing internals that hold a future completer.
package surface

import androidx.concurrent.futures.CallbackToFutureAdapter

class SettableSurface {
    @JvmField var completer: CallbackToFutureAdapter.Completer<Any?>? = null
}

class SurfaceOutputImpl {
    @JvmField var closeCompleter: CallbackToFutureAdapter.Completer<Any?>? = null
}
