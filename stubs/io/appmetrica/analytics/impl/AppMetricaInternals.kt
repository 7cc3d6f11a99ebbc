// Stand-in for AppMetrica internals (obfuscated in the SDK): the reporting tasks do nothing here.
package io.appmetrica.analytics.impl

import io.appmetrica.analytics.plugins.PluginErrorDetails

class S_2

class D0_2 {
    companion object {
        @JvmStatic
        fun a(reporter: D0_2?, details: PluginErrorDetails?) {
        }
    }
}

class Ib_2 {
    companion object {
        @JvmStatic
        fun a(reporter: Ib_2?, event: S_2?) {
        }
    }
}
