/*
 * Declares how a structured value's elements are read one at a time. A caller either reads
 * elements in order when decodeSequentially is true or loops on decodeElementIndex. Each element
 * is read by index through a typed method, decoderForElement or a deserializer, and the structure
 * is closed with endStructure.
 */
package unnamed

interface ElementDecoder {

    val serializersModule: SerializersModule

    fun endStructure(descriptor: SerialDescriptor)

    /**
     * Defaults to false, so implementations that keep this default are read through
     * decodeElementIndex.
     */
    fun decodeSequentially(): Boolean = false

    /**
     * Unless overridden, every call returns -1.
     */
    fun decodeElementIndex(descriptor: SerialDescriptor): Int = -1

    fun decodeBooleanElement(descriptor: SerialDescriptor, index: Int): Boolean

    fun decodeByteElement(descriptor: SerialDescriptor, index: Int): Byte

    fun decodeShortElement(descriptor: SerialDescriptor, index: Int): Short

    fun decodeIntElement(descriptor: SerialDescriptor, index: Int): Int

    fun decodeLongElement(descriptor: SerialDescriptor, index: Int): Long

    fun decodeFloatElement(descriptor: SerialDescriptor, index: Int): Float

    fun decodeDoubleElement(descriptor: SerialDescriptor, index: Int): Double

    fun decodeCharElement(descriptor: SerialDescriptor, index: Int): Char

    fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String

    fun decoderForElement(descriptor: SerialDescriptor, index: Int): Decoder

    fun decodeCollectionSize(descriptor: SerialDescriptor): Int

    fun <T> decodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<T?>,
        previousValue: T?
    ): T?

    fun <T> decodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<T>,
        previousValue: T? = null
    ): T
}
