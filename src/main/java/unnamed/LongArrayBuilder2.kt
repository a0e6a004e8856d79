/*
 * Collects Long values into a growable array, and counts every element of the starting array as
 * already added. toArray returns a copy trimmed to size.
 */
package unnamed

class LongArrayBuilder2(
    bufferWithData: LongArray
) : PrimitiveArrayBuilder<LongArray>() {
    private var buffer: LongArray = bufferWithData
    override var size: Int = bufferWithData.size
        private set

    init {
        ensureCapacity(10)
    }

    override fun ensureCapacity(requiredCapacity: Int) {
        if (buffer.size < requiredCapacity) {
            // The buffer grows to at least double its size, so a buffer of 10 that needs 11
            // becomes 20.
            buffer = buffer.copyOf(requiredCapacity.coerceAtLeast(buffer.size * 2))
        }
    }

    fun add(element: Long) {
        ensureCapacity()
        buffer[size++] = element
    }

    override fun toArray(): LongArray = buffer.copyOf(size)
}
