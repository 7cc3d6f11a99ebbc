/*
 * Run as a coroutine block, this shows the activity's loading state with a message from a string
 * resource, passing true for both flags.
 */
package app.ui.tasks

import com.gardevex.qrscannerlite.ui.activities.MainActivity
import kotlinx.coroutines.CoroutineScope

class ShowMessageCoroutine(
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.showLoading(
            activity.getString(2132017646),
            true,
            true
        )
    }
}
