/*
 * Checks whether a descriptor is primitive or enum, and encodes a value into a JsonElement tree
 * through JsonTreeEncoder, whose callback stores the finished element.
 */
package unnamed

fun requiresTopLevelTag(descriptor: SerialDescriptor): Boolean =
    descriptor.kind is PrimitiveKind || descriptor.kind === SerialKind.ENUM

fun <T> encodeToJsonElement(json: Json, value: T, serializer: SerializationStrategy<T>): JsonElement {
    // Reading this before the encoder calls back throws UninitializedPropertyAccessException.
    lateinit var result: JsonElement
    JsonTreeEncoder(json) { result = it }.encodeSerializableValue(serializer, value)
    return result
}
