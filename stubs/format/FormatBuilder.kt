// Stand-in for media3's Format.Builder.
package format

/**
 * Unlike media3's Format.Builder, this holds plain fields and has no setters or build method.
 */
class FormatBuilder {
    @JvmField var id: String? = null
    @JvmField var sampleMimeType: String? = null
    @JvmField var selectionFlags = 0
    @JvmField var language: String? = null
    @JvmField var accessibilityChannel = 0
    @JvmField var initializationData: List<ByteArray>? = null
}
