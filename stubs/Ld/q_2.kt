// Stand-in for an obfuscated callback that takes a loaded native ad (unidentified library internal).
package Ld

import com.google.android.gms.ads.nativead.NativeAd

fun interface q_2 {
    fun invoke(ad: NativeAd)
}
