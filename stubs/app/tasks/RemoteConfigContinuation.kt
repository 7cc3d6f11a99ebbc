// Stand-in for Firebase Remote Config's activate step (not served here): with nothing fetched, nothing is activated.
package app.tasks

import app.remoteconfig.RemoteConfigClient
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class RemoteConfigContinuation(
    val kind: Int,
    val client: RemoteConfigClient,
    val fetched: Task<Any?>,
    val active: Task<Any?>,
) : Continuation<List<Task<*>>, Task<Boolean>> {
    override fun then(task: Task<List<Task<*>>>): Task<Boolean> = Tasks.forResult(false)
}
