/*
 * QrEncoderSource hands over the context and thread policy a QrEncoder is made with; the encoder
 * keeps both and a colour cache that iterates in insertion order.
 */
package app.render

/** The owner of a lazily made [QrEncoder]: the drawing context and the thread policy its renders follow. */
interface QrEncoderSource {
    val context: Any?
    val threadPolicy: Any?
}

/** Encoder of a styled QR drawable; keeps the colours already worked out for cached-shader cells. */
class QrEncoder(@JvmField val context: Any?, @JvmField val threadPolicy: Any?) {
    @JvmField
    val colorCache = LinkedHashMap<Any?, Any?>()
}
