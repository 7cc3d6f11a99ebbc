// Stand-in for InMobi SDK internals (obfuscated in the SDK): two ad views whose click handling ViewClickHandler kinds 23 and 24 forward to; no ad is ever shown here.
package com.inmobi.media

import android.view.View

class E8_2 {
    companion object {
        @JvmStatic
        fun a(target: E8_2, view: View) {
        }
    }
}

class x2_2 {
    companion object {
        @JvmStatic
        fun a(target: x2_2, view: View) {
        }
    }
}
