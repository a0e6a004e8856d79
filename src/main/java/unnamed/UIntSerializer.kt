/*
 * Serializes UInt as an inline wrapper around Int, reinterpreting the same 32 bits in both
 * directions, so 4294967295u is written as -1 and -1 is read back as 4294967295u.
 */
package unnamed

object UIntSerializer : KSerializer<UInt> {

    override val descriptor = SerialDescriptorFactory.inlineDescriptor("kotlin.UInt", IntSerializer.nullable)

    private fun decodeInt(decoder: Decoder): UInt {
        return decoder.decodeInline(descriptor).decodeInt().toUInt()
    }

    private fun encodeInt(encoder: Encoder, value: UInt) {
        encoder.encodeInline(descriptor).encodeInt(value.toInt())
    }

    override fun deserialize(decoder: Decoder): UInt {
        return decodeInt(decoder)
    }

    override fun serialize(encoder: Encoder, value: UInt) {
        encodeInt(encoder, value)
    }
}
