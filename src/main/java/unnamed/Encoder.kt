/*
 * Declares the write side of serialization, with primitive, enum and inline values written
 * directly and structures or collections opened as a CompositeEncoder for their elements.
 * encodeSerializableValue passes this encoder to the serializer, which calls back into these
 * methods.
 */
package unnamed

public interface Encoder {
    public val serializersModule: SerializersModule
    public fun encodeNotNullMark() {}
    public fun encodeNull()
    public fun encodeBoolean(value: kotlin.Boolean)
    public fun encodeByte(value: kotlin.Byte)
    public fun encodeShort(value: kotlin.Short)
    public fun encodeInt(value: kotlin.Int)
    public fun encodeLong(value: kotlin.Long)
    public fun encodeFloat(value: kotlin.Float)
    public fun encodeDouble(value: kotlin.Double)
    public fun encodeChar(value: kotlin.Char)
    public fun encodeString(value: kotlin.String)
    public fun encodeEnum(enumDescriptor: SerialDescriptor, index: kotlin.Int)
    public fun encodeInline(descriptor: SerialDescriptor): Encoder
    public fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder
    /**
     * The collection size is ignored by default.
     */
    public fun beginCollection(
        descriptor: SerialDescriptor,
        collectionSize: kotlin.Int
    ): CompositeEncoder = beginStructure(descriptor)
    public fun <T> encodeSerializableValue(serializer: SerializationStrategy<T>, value: T) {
        serializer.serialize(this, value)
    }
    public fun <T> encodeNullableSerializableValue(serializer: SerializationStrategy<T>, value: T) {
        // A nullable descriptor lets the serializer write null itself; otherwise null becomes
        // encodeNull, and a value is preceded by encodeNotNullMark, which is a no-op unless
        // overridden.
        if (serializer.descriptor.isNullable) {
            encodeSerializableValue(serializer, value)
        } else {
            if (value == null) encodeNull()
            else {
                encodeNotNullMark()
                encodeSerializableValue(serializer, value)
            }
        }
    }
}
