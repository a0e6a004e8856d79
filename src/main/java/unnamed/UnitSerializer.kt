/*
 * Serializes Unit by delegating every operation, including the descriptor, to an ObjectSerializer
 * named "kotlin.Unit".
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object UnitSerializer : KSerializer<Unit> {

    private val serializer = ObjectSerializer("kotlin.Unit", Unit)

    override fun serialize(encoder: Encoder, value:Unit) {
        serializer.serialize(encoder, value)
    }

    override fun deserialize(decoder: Decoder) {
        // The decoded value is discarded, and deserialize returns Unit.
        serializer.deserialize(decoder)
    }

    override val descriptor: SerialDescriptor
        get() = serializer.descriptor

}
