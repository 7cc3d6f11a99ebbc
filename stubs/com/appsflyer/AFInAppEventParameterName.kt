// Stand-in for the AppsFlyer SDK (not served here): in-app event parameter names.
package com.appsflyer

object AFInAppEventParameterName {
    const val REVENUE = "af_revenue"
    const val CURRENCY = "af_currency"
}
