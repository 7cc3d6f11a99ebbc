// Stand-in for Unity Ads' store API: there is no store bridge here.
package com.unity3d.services.store.core.api

object Store {
    @JvmStatic
    fun a(operationId: Int?, message: String?) {
    }
}
