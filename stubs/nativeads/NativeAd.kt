// Stands in for myTarget's NativeAd (myTarget SDK is not served): loads nothing; holds the listeners
// the app's mediation glue reads.
package nativeads

import adapters.ProxyAdapter

class NativeAd {
    @JvmField
    var listener: NativeAdListener? = null
    @JvmField
    var closeListener: ProxyAdapter? = null
    @JvmField
    var adChoicesListener: ProxyAdapter? = null
}
