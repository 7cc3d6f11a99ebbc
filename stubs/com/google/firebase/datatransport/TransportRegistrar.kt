// Stand-in for Firebase datatransport's TransportRegistrar (not served here): no transport exists, so every factory gives null.
package com.google.firebase.datatransport

import com.google.firebase.components.ComponentContainer

object TransportRegistrar {
    @JvmStatic
    fun a(container: ComponentContainer): Any? = null

    @JvmStatic
    fun b(container: ComponentContainer): Any? = null

    @JvmStatic
    fun c(container: ComponentContainer): Any? = null
}
