/*
 * Decodes a JSON object as a map by walking alternating positions. Even indices yield the key
 * itself as a string primitive, and odd indices yield that key's value.
 */
package unnamed

private class MapJsonDecoder(
    json: Json,
    override val value: JsonObject
) : JsonTreeDecoder(
    json = json,
    value = value
) {
    private val keys: List<String> = value.keys.toList()
    private val maxIndex: Int = keys.size * 2
    private var index = -1

    // each map entry takes two positions: the key, then its value
    override fun elementName(descriptor: SerialDescriptor, index: Int): String =
        keys[index / 2]

    override fun endStructure(descriptor: SerialDescriptor) = Unit

    override fun currentElement(tag: String): JsonElement =
        if (index % 2 == 0) JsonPrimitive(tag) else value.getValue(tag)

    /**
     * With two keys, maxIndex is 4, so indices 0 through 3 are returned and then -1 ends decoding.
     * currentElement reads this same index to choose between key and value.
     */
    override fun decodeElementIndex(descriptor: SerialDescriptor): Int =
        if (index < maxIndex - 1) {
            ++index
        } else {
            -1
        }
}
