// Stand-in for Play Core's app update manager (Play Core is not served here): the app's context and the Play Store's update service.
package appupdate

import android.content.Context

class UpdateManager(val service: UpdateService) {
    val context: Context get() = service.context
}
