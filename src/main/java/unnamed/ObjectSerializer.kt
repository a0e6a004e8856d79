/*
 * Serializes a single fixed instance as an empty structure and decodes it by checking that the
 * structure has no elements, then returning that same instance. The descriptor is built lazily
 * with the OBJECT kind and carries the annotations list.
 */
package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal class ObjectSerializer<T : Any>(
  serialName: String,
  private val objectInstance: T
) : KSerializer<T> {

  private var annotations: List<Annotation> = emptyList()

  /**
   * With PUBLICATION, concurrent first reads may build the descriptor more than once, but all of
   * them see one stored value.
   */
  override val descriptor: SerialDescriptor by lazy(LazyThreadSafetyMode.PUBLICATION) {
    buildSerialDescriptor(serialName, StructureKind.OBJECT) {
      annotations = this@ObjectSerializer.annotations
    }
  }

  override fun deserialize(decoder: Decoder): T {
    val composite = decoder.beginStructure(descriptor)
    // If the decoder does not read sequentially, any element index other than DECODE_DONE rejects
    // the input.
    if (!composite.decodeSequentially()) {
      val index = composite.decodeElementIndex(descriptor)
      if (index != CompositeDecoder.DECODE_DONE) {
        throw SerializationException("Unexpected index $index")
      }
    }
    composite.endStructure(descriptor)
    // The same instance is returned on every decode, so identity is preserved.
    return objectInstance
  }

  override fun serialize(encoder: Encoder, value: T) {
    // The value is ignored and an empty structure is written, for example {} in JSON.
    encoder.beginStructure(descriptor).endStructure(descriptor)
  }
}
