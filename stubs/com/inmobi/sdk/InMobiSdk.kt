// Stand-in for the InMobi SDK: there is no InMobi here, so initialisation reports failure.
package com.inmobi.sdk

fun interface SdkInitializationListener {
    fun onInitializationComplete(error: Error?)
}

object InMobiSdk {
    /** Reports the end of initialisation to the listener; it never succeeds here. */
    @JvmStatic
    fun c(listener: SdkInitializationListener?, message: String?) {
        listener?.onInitializationComplete(Error(message ?: "InMobi is not available"))
    }
}
