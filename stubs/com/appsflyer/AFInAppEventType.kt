// Stand-in for the AppsFlyer SDK (not served here): in-app event names.
package com.appsflyer

object AFInAppEventType {
    const val AD_VIEW = "af_ad_view"
}
