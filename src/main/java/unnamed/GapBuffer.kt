/*
 * Stores text in one char array with an unused gap from gapStart to gapEnd. replace grows the
 * array if needed, moves the gap over the replaced range, then writes the new text into the gap.
 * charAt, length and appendTo all read around the gap.
 */
package unnamed

/**
 * Буфер с разрывом.
 */
private class GapBuffer(
    initBuffer: CharArray,
    initGapStart: Int,
    initGapEnd: Int,
) {

    private var capacity: Int = initBuffer.size

    private var buffer: CharArray = initBuffer

    private var gapStart: Int = initGapStart

    private var gapEnd: Int = initGapEnd

    /**
     * Makes the logical range start..end part of the gap, which drops those characters. A logical
     * position at or after gapStart sits gapLength() further along in the array.
     */
    private fun moveGap(start: Int, end: Int) {
        when {
            start < gapStart && end <= gapStart -> {
                val delta = gapStart - end
                buffer.copyInto(buffer, gapEnd - delta, end, gapStart)
                gapStart = start
                gapEnd -= delta
            }

            // gapLength() is read before gapStart changes, so end is converted to its array
            // position with the old gap size.
            start < gapStart && end >= gapStart -> {
                gapEnd = end + gapLength()
                gapStart = start
            }

            else -> {
                // Example: with gap 2..5, replacing range 4..5 gives new gap positions 7 and 8.
                // Array slots 5..7 move to 2..4, so the gap becomes 4..8.
                val newGapStart = start + gapLength()
                val newGapEnd = end + gapLength()

                buffer.copyInto(buffer, gapStart, gapEnd, newGapStart)

                gapStart += newGapStart - gapEnd
                gapEnd = newGapEnd
            }
        }
    }

    private fun gapLength(): Int = gapEnd - gapStart

    /**
     * Ensures requestSize free slots; a zero or negative size returns at once. Example: capacity
     * 8, gap 2..4, request 5 doubles capacity to 16 and moves the tail 4..8 to 12..16.
     */
    private fun ensureCapacity(requestSize: Int) {
        if (requestSize <= gapLength()) return

        val additionalSize = requestSize - gapLength()
        var newCapacity = capacity

        // Увеличение размера буфера вдвое от предыдущего.
        while (newCapacity - capacity < additionalSize) newCapacity *= 2

        val newBuffer = CharArray(newCapacity)

        buffer.copyInto(newBuffer, 0, 0, gapStart)

        val trailingLength = capacity - gapEnd
        val newGapEnd = newCapacity - trailingLength

        buffer.copyInto(newBuffer, newGapEnd, gapEnd, trailingLength + gapEnd)

        buffer = newBuffer
        capacity = newCapacity
        gapEnd = newGapEnd
    }

    fun appendTo(builder: StringBuilder) {
        builder.append(buffer, 0, gapStart)
        builder.append(buffer, gapEnd, capacity - gapEnd)
    }

    fun charAt(index: Int): Char {
        return if (index < gapStart) {
            buffer[index]
        } else {
            buffer[index - gapStart + gapEnd]
        }
    }

    fun length(): Int = capacity - gapLength()

    fun replace(start: Int, end: Int, text: String) {
        // Резервирование места под вставляемый текст.
        ensureCapacity(text.length - (end - start))

        // Перемещение начала разрыва на позицию вставки.
        moveGap(start, end)

        text.copyChars(buffer, gapStart)

        gapStart += text.length
    }

    override fun toString(): String {
        return StringBuilder().apply { appendTo(this) }.toString()
    }
}
