/*
 * Implements java.text.CharacterIterator over the index range beginIndex until endIndex of a
 * character sequence. The position may equal endIndex, where current returns DONE.
 */
package unnamed

import java.text.CharacterIterator

class TextCharacterIterator(private val text: CharSequence, private val beginIndex: Int, private val endIndex: Int) :
    CharacterIterator {
    private var index = beginIndex

    override fun clone() = try {
        @Suppress("ABSTRACT_SUPER_CALL")
        super.clone()
    } catch (e: CloneNotSupportedException) {
        throw InternalError()
    }

    override fun current(): Char = if (index == endIndex) DONE else text[index]

    override fun first(): Char {
        index = beginIndex
        return current()
    }

    override fun getBeginIndex(): Int = beginIndex

    override fun getEndIndex(): Int = endIndex

    override fun getIndex(): Int = index

    /**
     * For an empty range, the position moves to endIndex and DONE is returned instead of reading a
     * character.
     */
    override fun last(): Char = if (beginIndex == endIndex) {
        index = endIndex
        DONE
    } else {
        index = endIndex - 1
        text[index]
    }

    /**
     * Increments first, so a call from the last character clamps to endIndex and returns DONE.
     * Later calls stay at endIndex.
     */
    override fun next(): Char = if (++index >= endIndex) {
        index = endIndex
        DONE
    } else {
        text[index]
    }

    /**
     * At beginIndex, the position is left unchanged and DONE is returned.
     */
    override fun previous(): Char = if (index <= beginIndex) {
        DONE
    } else {
        index--
        text[index]
    }

    override fun setIndex(position: Int): Char {
        // endIndex itself is accepted. With a range of 2 to 5, positions 2 through 5 pass and 6
        // throws IllegalArgumentException.
        require(position <= endIndex && beginIndex <= position) { "invalid position" }
        index = position
        return current()
    }
}
