/*
 * Serializes IntArray as a collection of Int elements.
 */
package unnamed

object IntArraySerializer : PrimitiveArraySerializer<Int, IntArray, IntArrayBuilder>(Int.serializer()) {
    override fun IntArray.collectionSize(): Int = size

    override fun IntArray.toBuilder(): IntArrayBuilder = IntArrayBuilder(this)

    override fun empty(): IntArray = IntArray(0)

    override fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builder: IntArrayBuilder,
        checkIndex: Boolean,
    ) {
        // Each decoded element is appended in arrival order, so the builder grows one element per
        // call.
        builder.append(decoder.decodeIntElement(descriptor, index))
    }

    override fun writeContent(
        encoder: CompositeEncoder, content: IntArray, size: Int,
    ) {
        // Writes only the first size elements, each at its own position.
        for (i in 0..<size) encoder.encodeIntElement(descriptor, i, content[i])
    }
}
