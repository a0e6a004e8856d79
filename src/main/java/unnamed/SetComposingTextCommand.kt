package unnamed

/**
 * Replace the currently composing span with the given text, or if there is no composing span
 * commit the text at the editor cursor.
 */
class SetComposingTextCommand(
    private val annotatedString: AnnotatedString,
    val newCursorPosition: Int
) : DrawableLayer {
    constructor(text: String, newCursorPosition: Int) : this(AnnotatedString(text), newCursorPosition)

    val text: String
        get() = annotatedString.text

    /**
     * Replaces the composition if there is one, otherwise the cursor range. Empty text replaces the
     * range but sets no composition.
     */
    override fun draw(buffer: TextEditBuffer) {
        val composeStart: Int
        if (buffer.hasComposition()) {
            composeStart = buffer.compositionStart()
            buffer.replace(buffer.compositionStart(), buffer.compositionEnd(), text)
            if (text.isNotEmpty()) {
                buffer.setComposition(composeStart, composeStart + text.length)
            }
        } else {
            composeStart = buffer.cursorStart()
            buffer.replace(buffer.cursorStart(), buffer.cursorEnd(), text)
            if (text.isNotEmpty()) {
                buffer.setComposition(composeStart, composeStart + text.length)
            }
        }

        // When the cursor ends right after the inserted text, inserting "abc" at 5 gives cursor 8.
        // Then newCursorPosition 1 gives 8, the end, and 0 gives 8 - 3 = 5, the start.
        val cursor = buffer.cursor()
        val newCursor =  if (newCursorPosition > 0) {
            cursor + newCursorPosition - 1
        } else {
            cursor + newCursorPosition - text.length
        }
        // Clamped so the cursor never leaves the buffer.
        buffer.setCursor(newCursor.coerceIn(0, buffer.length()))
    }

    /**
     * Only the plain text and cursor position count, so commands that differ only in styling are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SetComposingTextCommand) return false

        if (this.text != other.text) return false
        if (newCursorPosition != other.newCursorPosition) return false

        return true
    }

    override fun hashCode(): Int {
        return text.hashCode() * 31 + newCursorPosition
    }

    override fun toString(): String {
        return "SetComposingTextCommand(text='${text}', newCursorPosition=$newCursorPosition)"
    }
}
