/*
 * An encoder that discards its input: every encode method it overrides returns Unit and writes
 * nothing, so serializing through it produces no output. Its module is empty, so no contextual or
 * polymorphic serializers are registered.
 */
package unnamed

object NullEncoder : AbstractEncoder() {

	override val serializersModule: SerializersModule = EmptySerializersModule()

	@ExperimentalSerializationApi
	override fun encodeNull() = Unit
	override fun encodeBoolean(value: Boolean) = Unit
	override fun encodeByte(value: Byte) = Unit
	override fun encodeShort(value: Short) = Unit
	override fun encodeInt(value: Int) = Unit
	override fun encodeLong(value: Long) = Unit
	override fun encodeFloat(value: Float) = Unit
	override fun encodeDouble(value: Double) = Unit
	override fun encodeChar(value: Char) = Unit

	override fun encodeString(value: String) = Unit
	override fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int) = Unit

	/**
	 * AbstractEncoder sends unhandled values to encodeValue, which throws by default. Returning
	 * Unit here means those values are dropped as well.
	 */
	override fun encodeValue(value: Any) = Unit

}
