// Stands in for myTarget's NativeAd.NativeAdListener (myTarget SDK is not served).
package nativeads

import banners.NativeBanner
import errors.AdNetworkError

interface NativeAdListener {
    fun onLoad(banner: NativeBanner?, ad: NativeAd?)
    fun onNoAd(error: AdNetworkError?, ad: NativeAd?)
    fun onClick(ad: NativeAd?)
    fun onShow(ad: NativeAd?)
    fun onVideoPlay(ad: NativeAd?)
    fun onVideoPause(ad: NativeAd?)
    fun onVideoComplete(ad: NativeAd?)
}
