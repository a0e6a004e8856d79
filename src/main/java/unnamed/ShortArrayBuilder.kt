/*
 * Appends UShort values into a growable buffer, counting the given array's length as already
 * filled, and build returns a copy trimmed to that length. Growth at least doubles the buffer.
 */
package unnamed

@OptIn(ExperimentalUnsignedTypes::class)
class ShortArrayBuilder(bufferWithData: UShortArray) : PrimitiveArrayBuilder<UShortArray>() {
    private var buffer: UShortArray = bufferWithData
    private var size: Int = bufferWithData.size

    init {
        ensureCapacity(10)
    }

    override fun ensureCapacity(requiredCapacity: Int) {
        if (buffer.size < requiredCapacity) {
            buffer = buffer.copyOf(requiredCapacity.coerceAtLeast(buffer.size * 2))
        }
    }

    override fun position(): Int = size

    fun append(c: UShort) {
        ensureCapacity()
        buffer[size++] = c
    }

    override fun build(): UShortArray {
        return buffer.copyOf(position())
    }
}
