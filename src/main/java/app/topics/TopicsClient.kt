/*
 * Picks a TopicsService that suits the running device and wraps it so callers can fetch topics.
 * create reads the SDK extension level on Android 13 and later. It reads the AdServices extension
 * level only on Android 12 and 12L. Each level band passes a different integer to the service it
 * builds. When no band matches, or the AdServices classes fail to load, create returns null, so
 * callers must handle a missing client.
 */
package app.topics

import android.adservices.topics.TopicsManager
import android.content.Context
import android.os.Build
import android.util.Log
import app.adservices.AdServicesExtensions
import app.adservices.SdkExtensions
import app.loaders.TopicsManagerFactory
import app.topics2.TopicsManagerService
import app.topics2.TopicsRequest
import app.topics2.TopicsService
import c1.a_2
import Od.L_2
import Od.m_2
import Td.p_2

class TopicsClient(val topicsManager: TopicsService) {

    companion object {
        @JvmStatic
        fun create(context: Context): TopicsClient? {
            // Below Android 13 this is 0, which skips the first three branches and falls through
            // to the AdServices check.
            val sdkExtensionInt =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    SdkExtensions.version() else 0
            var topicsManagerService: TopicsService? = null
            // Bands are checked from the top down: 11 and above passes 2, 5 to 10 passes 4, and
            // exactly 4 passes 3. For example, extension level 7 builds TopicsManagerService with
            // 4.
            if (sdkExtensionInt >= 11) {
                topicsManagerService = TopicsManagerService(
                    context.getSystemService(
                        TopicsManager::class.java
                    ), 2
                )

            } else if (sdkExtensionInt >= 5) {
                topicsManagerService = TopicsManagerService(
                    context.getSystemService(
                        TopicsManager::class.java
                    ), 4
                )
            } else if (sdkExtensionInt == 4) {
                topicsManagerService = TopicsManagerService(
                    context.getSystemService(
                        TopicsManager::class.java
                    ), 3
                )
            } else {
                // Only Android 12 and 12L read the AdServices level; any other release below 13
                // gets 0 here, ends with no service, and create returns null.
                val adServicesVersion = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S
                    || Build.VERSION.SDK_INT == Build.VERSION_CODES.S_V2
                ) AdServicesExtensions.version() else 0

                // Level 11 and above uses the factory with 2, level 9 or 10 uses it with 3, and
                // anything below 9 leaves the service null.
                if (adServicesVersion >= 11) {
                    try {
                        topicsManagerService = TopicsManagerFactory(context, 2).invoke(context) as TopicsService?
                    } catch (e: NoClassDefFoundError) {
                        // The missing-class error is logged and not rethrown, leaving the service
                        // null so create returns null.
                        Log.d(
                            "TopicsManager",
                            "Unable to find adservices code, check manifest for uses-library tag," + " versionS=" + if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S
                            || Build.VERSION.SDK_INT == Build.VERSION_CODES.S_V2
                        ) AdServicesExtensions.version() else 0
                        )
                    }

                } else if (adServicesVersion >= 9) {
                    try {
                        topicsManagerService = TopicsManagerFactory(context, 3).invoke(context) as TopicsService?
                    } catch (e: NoClassDefFoundError) {
                        Log.d(
                            "TopicsManager",
                            "Unable to find adservices code, check manifest for uses-library tag," + " versionS=" + if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S
                            || Build.VERSION.SDK_INT == Build.VERSION_CODES.S_V2
                        ) AdServicesExtensions.version() else 0
                        )
                    }
                }
            }
            return if (topicsManagerService != null) TopicsClient(topicsManagerService) else null
        }
    }

    /**
     * The service call is not made directly here; it is passed as a lambda to L_2.c, and that
     * call's result goes to a_2.d.
     */
    fun fetchTopics(request: TopicsRequest) = a_2.d(
        L_2.c(
            m_2.a(p_2.a),
            null,
            { topicsManager.fetchTopics(request) },
            3
        )
    )
}
