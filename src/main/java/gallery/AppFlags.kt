package gallery

/** Flags of the gallery crop screen. */
object AppFlags {
    /** True while a cropped image is being searched for codes; cleared when the search reports. */
    @JvmStatic
    var isCheckingImage = false
}
