// Stand-in for the Yandex Mobile Ads debug panel (not served here): the inspector screen's click hand-off (kind 22 of ViewClickHandler); the screen is never opened here.
package com.yandex.mobile.ads.features.debugpanel.ui

import android.app.Activity
import android.view.View

class IntegrationInspectorActivity : Activity() {
    companion object {
        @JvmStatic
        fun d(activity: IntegrationInspectorActivity, view: View) {
        }
    }
}
