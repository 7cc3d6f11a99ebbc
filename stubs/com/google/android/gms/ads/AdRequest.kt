// Stand-in for the Google Mobile Ads SDK (not served here): requests carry nothing.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        /** Extras for a mediation adapter (e.g. a collapsible banner); nothing reads them here. */
        fun addNetworkExtrasBundle(adapterClass: Class<*>, extras: android.os.Bundle): Builder = this

        fun build() = AdRequest()
    }
}
