/*
 * Collects languageRepository into a type-0 BannerLoader, so each value emitted by the flow starts
 * a banner load attempt for the activity.
 */
package app.ui.tasks

import com.gardevex.qrscannerlite.ui.activities.MainActivity

import app.main.languageRepository

class BannerCollectCoroutine(
    private val activity: MainActivity
) {


    /**
     * collect suspends until the flow completes or the calling coroutine is cancelled.
     */
    suspend fun run() {
         languageRepository
             .collect(BannerLoader(activity, 0))
    }

}
