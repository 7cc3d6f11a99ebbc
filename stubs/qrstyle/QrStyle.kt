// Stand-in for the QR-styling library's option types (the library is not served here): each style
// kind is an interface whose default choice is an object with a serializer, as the library has.
package qrstyle

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

interface QrShape
interface QrBallShape
interface QrFrameShape
interface QrPixelShape
interface QrLogoShape
interface QrHighlightingShape
interface QrLogoPadding
interface DrawableSource

/** The colour option of a QR style. */
interface QrColor

/** Serializer of a style object that has no fields: it writes an empty structure and reads back [instance]. */
private class StyleObjectSerializer<T : Any>(name: String, private val instance: T) : KSerializer<T> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(name)

    override fun serialize(encoder: Encoder, value: T) {
        encoder.beginStructure(descriptor).endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): T {
        val composite = decoder.beginStructure(descriptor)
        composite.endStructure(descriptor)
        return instance
    }
}

object DefaultShape : QrShape {
    fun serializer(): KSerializer<DefaultShape> = StyleObjectSerializer("Default", this)
}

object DefaultBallShape : QrBallShape {
    fun serializer(): KSerializer<DefaultBallShape> = StyleObjectSerializer("Default", this)
}

object DefaultFrameShape : QrFrameShape {
    fun serializer(): KSerializer<DefaultFrameShape> = StyleObjectSerializer("Default", this)
}

object DefaultPixelShape : QrPixelShape {
    fun serializer(): KSerializer<DefaultPixelShape> = StyleObjectSerializer("Default", this)
}

object DefaultLogoShape : QrLogoShape {
    fun serializer(): KSerializer<DefaultLogoShape> = StyleObjectSerializer("Default", this)
}

object DefaultHighlightingShape : QrHighlightingShape {
    fun serializer(): KSerializer<DefaultHighlightingShape> = StyleObjectSerializer("Default", this)
}

object DefaultLogoPadding : QrLogoPadding {
    fun serializer(): KSerializer<DefaultLogoPadding> = StyleObjectSerializer("Default", this)
}

object DefaultDrawableSource : DrawableSource {
    fun serializer(): KSerializer<DefaultDrawableSource> = StyleObjectSerializer("Default", this)
}

object DefaultColor : QrColor {
    fun serializer(): KSerializer<DefaultColor> = StyleObjectSerializer("Default", this)
}
