/*
 * Encodes UByte as an inline value wrapping a signed Byte, reusing Byte.serializer() under the
 * serial name "kotlin.UByte". serialize and deserialize just forward to encodeUByte and
 * decodeUByte.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.InlinePrimitiveDescriptor

/**
 * Serializes [UByte] as an inline byte value.
 */
internal object UByteSerializer : KSerializer<UByte> {

    override val descriptor: SerialDescriptor =
        InlinePrimitiveDescriptor("kotlin.UByte", Byte.serializer())

    fun decodeUByte(decoder: Decoder): UByte = decoder.decodeInline(descriptor).decodeByte().toUByte()
    fun encodeUByte(encoder: Encoder, value: Byte) {
        encoder.encodeInline(descriptor).encodeByte(value)
    }

    override fun deserialize(decoder: Decoder) = decodeUByte(decoder)

    /**
     * toByte keeps the bit pattern, so 200u is written as -56, and decodeUByte's toUByte turns -56
     * back into 200u.
     */
    override fun serialize(encoder: Encoder, value: UByte) =
        encodeUByte(encoder, value.toByte())

}
