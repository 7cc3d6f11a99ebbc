// Stand-ins for CameraX internals: a cancel signal and the main-thread tasks of an observable.
package app.camera

class CancelSignalException : Exception()

class KindedTask(@JvmField val kind: Int, @JvmField val owner: Any?, @JvmField val wrapper: Any?) : Runnable {
    override fun run() {
    }
}
