// Stand-ins for DivKit's image loading API and its SVG loader.
package images

interface DivImageDownloadCallback

open class LoadReference {
    open fun cancel() {}
}

interface DivImageLoader {
    fun loadImage(imageUrl: String, callback: DivImageDownloadCallback): LoadReference
    fun loadImageBytes(imageUrl: String, callback: DivImageDownloadCallback): LoadReference
}

/** Loads nothing here: there is no SVG decoder. */
class SvgDivImageLoader : DivImageLoader {
    /**
     * Never calls back; DivKit's SVG loader reports each load's result.
     */
    override fun loadImage(imageUrl: String, callback: DivImageDownloadCallback): LoadReference = LoadReference()

    override fun loadImageBytes(imageUrl: String, callback: DivImageDownloadCallback): LoadReference = LoadReference()
}
