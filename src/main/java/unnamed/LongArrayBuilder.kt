package unnamed

/**
 * Collects long values into a [LongArrayValue], growing the buffer as needed.
 */
internal class LongArrayBuilder internal constructor(bufferWithData: LongArrayValue) : ArrayBuilder() {

    private var buffer: LongArrayValue = bufferWithData
    override var size: Int = bufferWithData.size
        private set

    init {
        ensureCapacity(10)
    }

    /**
     * Copies only the first size values, dropping spare capacity.
     */
    override fun build(): LongArrayValue = LongArrayValue(buffer.storage.copyOf(size))

    override fun ensureCapacity(requiredCapacity: Int) {
        if (buffer.size < requiredCapacity) {
            // Grows to at least double the current capacity, so a buffer of 10 asked for 11
            // becomes 20, keeping appends cheap on average.
            buffer = LongArrayValue(buffer.storage.copyOf(requiredCapacity.coerceAtLeast(buffer.size * 2)))
        }
    }

    /**
     * Appends [value] to the current builder.
     */
    fun append(value: Long) {
        ensureCapacity()
        buffer[size++] = value
    }
}
