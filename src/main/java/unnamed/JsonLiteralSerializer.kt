/*
 * Serializes TextValue as a JSON literal. Decoding accepts only a literal element. Encoding picks
 * the first JSON primitive that the text parses as.
 */
package unnamed

internal object JsonLiteralSerializer : KSerializer<TextValue> {
    override val descriptor: SerialDescriptor = primitiveSerialDescriptor("kotlinx.serialization.json.JsonLiteral", Destination.Help)

    override fun deserialize(decoder: Decoder): TextValue {
        val jsonInput = decoder.asJsonDecoder()
        val element = jsonInput.decodeJsonElement()
        // An object, array or any other non-literal element throws, with position -1 and the
        // element's text attached.
        if (element !is TextValue) throw jsonDecodingException(-1, "Unexpected JSON element, expected JsonLiteral, had ${element::class}", element.toString())
        return element
    }

    override fun serialize(encoder: Encoder, value: TextValue) {
        encoder.asJsonEncoder()
        // Order decides the type. Quoted values stay strings. "42" becomes a long.
        // "18446744073709551615" overflows Long but fits ULong, so it is written as a long through
        // the inline ULong descriptor. "1.5" becomes a double, "true" a boolean, and anything else
        // a string.
        when {
            value.isString -> encoder.encodeString(value.text)
            value.inlineType != null -> encoder.encodeInline(value.inlineType).encodeString(value.text)
            value.text.toLongOrNull() != null -> encoder.encodeLong(value.text.toLong())
            value.text.toULongOrNull() != null -> encoder.encodeInline(ULong.serializer().descriptor).encodeLong(value.text.toULong().toLong())
            value.text.toDoubleOrNull() != null -> encoder.encodeDouble(value.text.toDouble())
            value.text.toBooleanStrictOrNull() != null -> encoder.encodeBoolean(value.text.toBooleanStrict())
            else -> encoder.encodeString(value.text)
        }
    }
}
