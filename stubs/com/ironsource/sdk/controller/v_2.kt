// Stand-in for the ironSource SDK's web controller (obfuscated name; the SDK is not served here): it has no web view, so j sends nothing.
package com.ironsource.sdk.controller

import com.ironsource.oh

class v_2 {
    companion object {
        @JvmStatic
        fun j(controller: v_2, message: oh): Any? = Unit
    }
}
