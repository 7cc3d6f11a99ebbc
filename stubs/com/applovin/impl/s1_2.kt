// Stand-in for an AppLovin SDK internal (com.applovin.impl.s1_2): the click hand-off the merged listener forwards to. No AppLovin SDK is served; it does nothing.
package com.applovin.impl

import android.app.Activity
import android.view.View
import com.applovin.impl.sdk.j_2

class s1_2 {
    companion object {
        @JvmStatic
        fun T(target: s1_2, activity: Activity, sdk: j_2, view: View) {
        }
    }
}
