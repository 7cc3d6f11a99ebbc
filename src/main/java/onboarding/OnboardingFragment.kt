/*
 * Both helpers pass the given name straight to Analytics.logEvent, so screen views and other
 * events are logged the same way.
 */
package onboarding

import analytics.Analytics
import androidx.fragment.app.Fragment

/** Base of the onboarding screens and feature pages: logs their analytics events. */
open class OnboardingFragment : Fragment() {

    fun logEvent(eventName: String) {
        Analytics.logEvent(eventName)
    }

    /** Logs that the screen was shown. */
    fun trackScreen(screenName: String) {
        Analytics.logEvent(screenName)
    }
}
