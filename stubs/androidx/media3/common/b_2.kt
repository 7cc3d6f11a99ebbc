// Stand-in for media3's Format (obfuscated name): the fields the caption reader copies.
package androidx.media3.common

import format.FormatBuilder

class b_2() {
    @JvmField var m: String? = null
    @JvmField var e = 0
    @JvmField var d: String? = null
    @JvmField var E = 0
    @JvmField var o: List<ByteArray>? = null

    constructor(builder: FormatBuilder) : this() {
        m = builder.sampleMimeType
        e = builder.selectionFlags
        d = builder.language
        E = builder.accessibilityChannel
        o = builder.initializationData
    }
}
