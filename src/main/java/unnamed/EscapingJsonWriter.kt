/*
 * Accumulates text in a pooled char array: write and writeChar append raw text, and writeLine
 * appends a double-quoted string whose flagged characters are escaped using the JsonEscapes
 * tables. toString copies out everything written so far, and release hands the current buffer back
 * to BufferPool.
 */
package unnamed

import kotlin.math.max

class EscapingJsonWriter : TextWriter {
    private var buffer: CharArray = BufferPool.obtain()
    private var position = 0

    /**
     * Continues a writeLine whose text was copied raw: from the first flagged character on, it
     * rewrites the buffer starting at currentSize, then closes the quote and sets position.
     */
    private fun writeEscapedString(firstEscapedChar: Int, currentSize: Int, string: String) {
        val length = string.length
        var nextPosition = currentSize

        val flags = JsonEscapes.flags()
        val replacements = JsonEscapes.replacements()
        for (i in firstEscapedChar until length) {
            // Two slots cover the widest single-character output, a backslash pair; longer
            // replacements reserve their own length below.
            ensureCapacity(nextPosition, 2)
            val c = string[i]
            val code = c.code
            // Characters whose code is at or beyond the flags table size are never escaped.
            if (code < flags.size && flags[code] != 0.toByte()) {
                val escapeType = flags[code]
                // 1 marks a multi-character replacement, any other marker is written after a backslash
                if (escapeType == 1.toByte()) {
                    val replacement = replacements[code]!!
                    ensureCapacity(nextPosition, replacement.length).let { ptr ->
                        replacement.toCharArray(buffer, ptr, 0, replacement.length)
                        nextPosition = ptr + replacement.length
                    }
                } else {
                    buffer[nextPosition++] = '\\'
                    buffer[nextPosition++] = escapeType.toInt().toChar()
                }
                position = nextPosition
                continue
            }

            buffer[nextPosition++] = c
        }
        ensureCapacity(nextPosition, 1).let { ptr ->
            buffer[ptr] = '"'
            position = ptr + 1
        }
    }

    override fun write(text: String) {
        val length = text.length
        if (length == 0) return
        reserve(length)
        text.toCharArray(buffer, position, 0, length)
        position += length
    }

    override fun writeChar(c: Char) {
        reserve(1)
        buffer[position] = c
        position += 1
    }

    override fun writeLong(value: Long) {
        write(value.toString())
    }

    override fun writeLine(text: String) {
        // Room for the text plus both quotes, before any escaping.
        reserve(text.length + 2)
        val buffer = buffer
        val flags = JsonEscapes.flags()
        var nextPosition = position + 1
        buffer[position] = '"'
        val length = text.length

        text.toCharArray(
            buffer,
            nextPosition,
            0,
            length
        )
        nextPosition += length
        for (i in nextPosition - length until nextPosition) {
            val c = buffer[i]
            val code = c.code
            if (code < flags.size && flags[code] != 0.toByte()) {
                // At the first flagged character the rest is redone by writeEscapedString; e.g.
                // with the third character flagged, i is position+3 and firstEscapedChar is 2, so
                // the first two copied characters stay.
                writeEscapedString(
                    firstEscapedChar = i - (nextPosition - length),
                    currentSize = i,
                    string = text
                )
                return
            }
        }
        buffer[nextPosition] = '"'
        position = nextPosition + 1
    }

    fun release() {
        BufferPool.release(buffer)
    }

    override fun toString(): String = String(buffer, 0, position)

    private fun reserve(expected: Int) = ensureCapacity(position, expected)

    /**
     * Grows to the larger of the needed size and double the old size, e.g. 100 used plus 20 needed
     * on a 110 buffer gives 200; returns oldSize unchanged as the write offset.
     */
    private fun ensureCapacity(oldSize: Int, additional: Int): Int {
        val newSize = oldSize + additional
        if (buffer.size <= newSize) {
            buffer = buffer.copyOf(max(newSize, oldSize * 2))
        }
        return oldSize
    }
}
