/*
 * Serializes DoubleArray as a collection of Double elements by supplying PrimitiveArraySerializer
 * with the array's size, the builder, the empty value and per-element decode and encode.
 */
package unnamed

/**
 * The default serializer for [DoubleArray].
 * It delegates to the serializer of the [Double] type.
 */
public object DoubleArraySerializer : PrimitiveArraySerializer<Double, DoubleArray, DoubleArrayBuilder>(Double.serializer()) {
    override fun DoubleArray.collectionSize(): Int = size
    override fun DoubleArray.toBuilder(): DoubleArrayBuilder = DoubleArrayBuilder(this)
    override fun empty(): DoubleArray = DoubleArray(0)

    override fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builder: DoubleArrayBuilder,
        checkIndex: Boolean
    ) {
        // Appends in the order elements are decoded, growing the builder by one per call.
        builder.append(decoder.decodeDoubleElement(descriptor, index))
    }

    override fun writeContent(encoder: CompositeEncoder, content: DoubleArray, size: Int) {
        // Writes only the first size elements, each at its own index.
        for (i in 0 until size)
            encoder.encodeDoubleElement(descriptor, i, content[i])
    }
}
