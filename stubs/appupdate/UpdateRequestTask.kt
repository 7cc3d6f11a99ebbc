// Stand-in for Play Core's update-info request runnables (Play Core is not served here): with no Play Store
// to ask, a request that runs reports that no update is available.
package appupdate

import com.google.android.gms.tasks.TaskCompletionSource

class UpdateRequestTask private constructor(private val source: TaskCompletionSource<Any?>) : Runnable {
    /** The request for [packageName]'s update info. */
    constructor(service: UpdateService, source: TaskCompletionSource<Any?>, packageName: String, result: TaskCompletionSource<Any?>) : this(result)

    /** [request] run over a service [connection]. */
    constructor(connection: UpdateService.Connection, source: TaskCompletionSource<Any?>, result: TaskCompletionSource<Any?>, request: UpdateRequestTask) : this(result)

    override fun run() {
        source.trySetResult(UpdateInfo(UpdateInfo.UPDATE_NOT_AVAILABLE, null))
    }
}
