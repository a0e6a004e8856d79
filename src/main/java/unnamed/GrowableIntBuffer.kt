/*
 * Keeps an appendable UInt array that starts from the given data and grows by at least doubling;
 * toIntArray returns a copy holding only the filled part.
 */
package unnamed

@OptIn(ExperimentalUnsignedTypes::class)
class GrowableIntBuffer(bufferWithData: UIntArray) : oo9() {

    private var buffer = bufferWithData
    /**
     * Starts after the supplied values, so appends follow them.
     */
    private var position = buffer.size

    init {
        b(DefaultCapacity)
    }

    override fun d(): Int = position

    fun append(value: UInt) {
        b()
        buffer[position++] = value
    }

    // Grows to at least double the current capacity
    override fun b(requiredCapacity: Int) {
        val currentCapacity = buffer.size
        if (currentCapacity < requiredCapacity) {
            // For example, capacity 10 needing 11 grows to 20.
            val newCapacity = maxOf(requiredCapacity, currentCapacity * 2)
            buffer = buffer.copyOf(newCapacity)
        }
    }

    override fun a(): UIntArray = toIntArray().asUIntArray()

    /**
     * copyOf trims the unused slots past d().
     */
    fun toIntArray(): IntArray = buffer.asIntArray().copyOf(d())

    companion object {
        private const val DefaultCapacity = 10
    }
}
