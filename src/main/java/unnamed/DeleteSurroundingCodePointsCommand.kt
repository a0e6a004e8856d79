/*
 * Input command checked at construction and applied through draw, which first counts both ranges
 * in code units and only then deletes. equals, hashCode and toString treat it as a value
 * identified by its two lengths.
 */
package unnamed

/**
 * Removes a number of code points before and after the current cursor position.
 */
class DeleteSurroundingCodePointsCommand(
    private val lengthBeforeCursor: Int,
    private val lengthAfterCursor: Int
) : DrawableLayer {
    init {
        require(lengthBeforeCursor >= 0 && lengthAfterCursor >= 0) {
            "Expected lengthBeforeCursor and lengthAfterCursor to be " +
                "non-negative, were $lengthBeforeCursor and $lengthAfterCursor respectively."
        }
    }

    /**
     * Advances from the cursor by the specified number of *code points* in
     * each direction, counting a surrogate pair as one code point, and
     * deletes the resulting ranges measured in code units.
     */
    override fun draw(
        buffer: TextEditBuffer
    ) {
        var beforeChars = 0
        var afterChars = 0
        // Each pass takes one code point: one char, plus the char before it when the two form a
        // surrogate pair; the loop breaks once the count reaches the start of the buffer.
        for (i in 0 until lengthBeforeCursor) {
            beforeChars++
            if (buffer.selectionStart() > beforeChars &&
                buffer.charAt(buffer.selectionStart() - beforeChars - 1)
                    .isSurrogatePair(buffer.charAt(buffer.selectionStart() - beforeChars))
            ) {
                beforeChars++
            }
            if (buffer.selectionStart() == beforeChars) break
        }
        // Mirrors the loop above, walking from the selection end toward the buffer end.
        for (i in 0 until lengthAfterCursor) {
            afterChars++
            if (buffer.selectionEnd() + afterChars < buffer.length() &&
                buffer.charAt(buffer.selectionEnd() + afterChars - 1)
                    .isSurrogatePair(buffer.charAt(buffer.selectionEnd() + afterChars))
            ) {
                afterChars++
            }
            if (buffer.selectionEnd() + afterChars == buffer.length()) break
        }

        // The range after the selection goes first so the offsets of the range before it stay
        // valid; with selection 5..5, before=2 and after=1 over single-unit chars, [5,6) then
        // [3,5) are removed.
        buffer.delete(buffer.selectionEnd(), buffer.selectionEnd() + afterChars)
        buffer.delete(buffer.selectionStart() - beforeChars, buffer.selectionStart())
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeleteSurroundingCodePointsCommand) return false
        if (lengthBeforeCursor != other.lengthBeforeCursor) return false
        return lengthAfterCursor == other.lengthAfterCursor
    }
    override fun hashCode(): Int {
        var result = lengthBeforeCursor
        result = 31 * result + lengthAfterCursor
        return result
    }
    override fun toString(): String {
        return "DeleteSurroundingTextInCodePointsCommand(" +
            "lengthBeforeCursor=$lengthBeforeCursor, lengthAfterCursor=$lengthAfterCursor)"
    }
}
