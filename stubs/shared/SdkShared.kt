// Stand-ins for bundled SDK internals used by MultiTaskRunnable: media3's video event dispatcher and
// the myTarget SDK's log message.
package shared

class VideoEventDispatcher(@JvmField val listener: Any?)

class LogMessage(@JvmField val type: Any?, @JvmField val name: Any?) {
    @JvmField var text: Any? = null
    @JvmField var slot = 0
    @JvmField var url: Any? = null
    @JvmField var bannerId: Any? = null
    @JvmField var data: Any? = null

    companion object {
        @JvmField var appId: String? = null
        @JvmField var appVersion: String? = null
    }
}
