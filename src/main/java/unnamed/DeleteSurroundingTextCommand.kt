package unnamed

import kotlin.math.max
import kotlin.math.min

/**
 * Deletes a region of text before and after the current selection.
 *
 * @param lengthBeforeCursor The number of characters before the cursor to be deleted. Must be
 * non-negative.
 * @param lengthAfterCursor The number of characters after the cursor to be deleted. Must be
 * non-negative.
 */
class DeleteSurroundingTextCommand constructor(
    private val lengthBeforeCursor: Int,
    private val lengthAfterCursor: Int
) : DrawableLayer {

    init {
        require(lengthBeforeCursor >= 0 && lengthAfterCursor >= 0) {
            "Expected lengthBeforeCursor and lengthAfterCursor to be non-negative, were " +
                    "$lengthBeforeCursor and $lengthAfterCursor respectively."
        }
    }

    /**
     * The text after the cursor is deleted first, so positions before the selection are unchanged
     * for the second delete.
     */
    override fun draw(buffer: TextEditBuffer) {
        val selectionEnd = buffer.selectionEnd
        val afterCursorEnd = selectionEnd + lengthAfterCursor
        // check for int overflow, in case the selectionEnd + lengthAfterCursor > Int.MAX_VALUE
        val end = if (((selectionEnd xor afterCursorEnd) and (lengthAfterCursor xor afterCursorEnd)) < 0) {
            // On overflow, delete up to the end of the buffer.
            buffer.length
        } else {
            afterCursorEnd
        }
        buffer.delete(
            buffer.selectionEnd,
            min(end, buffer.length)
        )

        // Read again after the first delete.
        val selectionStart = buffer.selectionStart
        val beforeCursorStart = selectionStart - lengthBeforeCursor
        // check for int overflow, in case the selectionStart - lengthBeforeCursor < Int.MIN_VALUE
        val start = if (((selectionStart xor beforeCursorStart) and (lengthBeforeCursor xor selectionStart)) < 0) {
            0
        } else {
            beforeCursorStart
        }
        buffer.delete(
            max(
                start,
                0
            ),
            buffer.selectionStart
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is DeleteSurroundingTextCommand) return false

        if (lengthBeforeCursor != other.lengthBeforeCursor) return false
        if (lengthAfterCursor != other.lengthAfterCursor) return false

        return true
    }

    /**
     * Uses the same two fields as equals, so equal commands hash equally.
     */
    override fun hashCode(): Int {
        var h = lengthBeforeCursor
        h = 31 * h + lengthAfterCursor
        return h
    }

    override fun toString(): String =
        "DeleteSurroundingTextCommand(lengthBeforeCursor=$lengthBeforeCursor, " +
                "lengthAfterCursor=$lengthAfterCursor)"
}
