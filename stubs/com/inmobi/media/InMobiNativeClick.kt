// Stand-in for InMobi SDK internals (obfuscated in the SDK): the native ad click that ClickDispatcher kind 14 forwards; no ad is ever shown here.
package com.inmobi.media

import android.view.View

class D7_2

class d8_2 {
    companion object {
        @JvmStatic
        fun a(target: d8_2, ad: D7_2, view: View) {
        }
    }
}
