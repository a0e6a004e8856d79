/*
 * Collects chars in a growable array whose initial contents count as already appended; a() returns
 * a copy trimmed to the used length.
 */
package unnamed

internal class CharArrayBuilder(bufferWithData: CharArray) : ArrayBuilder<CharArray>() {

    private var buffer: CharArray = bufferWithData
    private var length: Int = bufferWithData.size

    init {
        ensureCapacity(10)
    }

    override fun ensureCapacity(requiredCapacity: Int) {
        if (buffer.size < requiredCapacity) {
            // Grows to at least double the size: size 10 needing 11 becomes 20.
            val copy = buffer.copyOf(maxOf(requiredCapacity, buffer.size * 2))
            buffer = copy
        }
    }

    override fun d(): Int = length

    fun append(c: Char) {
        ensureCapacity()
        buffer[length++] = c
    }

    override fun a(): CharArray = buffer.copyOf(d())
}
