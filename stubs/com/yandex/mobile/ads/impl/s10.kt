// Stand-in for the Yandex ads SDK's DivKit image loader (obfuscated name); no Yandex ads here.
package com.yandex.mobile.ads.impl

import images.DivImageDownloadCallback
import images.DivImageLoader
import images.LoadReference

open class s10 : DivImageLoader {
    open fun hasSvgSupport(): java.lang.Boolean = java.lang.Boolean.FALSE as java.lang.Boolean

    /**
     * The callback is never called here, so no image or bytes arrive.
     */
    override fun loadImage(imageUrl: String, callback: DivImageDownloadCallback): LoadReference = LoadReference()

    override fun loadImageBytes(imageUrl: String, callback: DivImageDownloadCallback): LoadReference = LoadReference()
}
