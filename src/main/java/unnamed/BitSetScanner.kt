package unnamed

/**
 * Tracks which element indexes of [descriptor] have been marked. Indexes below 64 are kept in [bits],
 * higher ones in [words]. [readIfAbsent] is called with each still unmarked index in turn and returns
 * `true` when that index should be handed out as the next one.
 */
class BitSetScanner(
    private val descriptor: w5b,
    private val readIfAbsent: (w5b, index: Int) -> Boolean
) {

    // lowermost 64 bits; bits at or above the element count are preset so they are never scanned
    private var bits = if (descriptor.d() >= 64) 0L else -1L shl descriptor.d()

    // bits for indexes from 64 upward (only allocated when there are more than 64 elements)
    private val words: LongArray =
        if (descriptor.d() <= 64) EMPTY_LONGS
        else createWords(descriptor.d())

    fun markIndex(index: Int) {
        if (index < 64) bits = bits or (1L shl index)
        else setInWords(index)
    }

    private fun setInWords(index: Int) {
        // Word 0 holds indexes 64..127, e.g. index 70 goes to word (70 ushr 6) - 1 = 0, bit 6.
        val swi = (index ushr 6) - 1
        words[swi] = words[swi] or (1L shl (index and 0x3f))
    }

    // returns the next unmarked index accepted by readIfAbsent, or -1 when there is none
    fun nextIndex(): Int {
        val size = descriptor.d()
        while (bits != -1L) {
            val index = bits.inv().countTrailingZeroBits()
            // The index is marked before readIfAbsent runs, so a rejected index is never offered
            // again.
            bits = bits or (1L shl index)
            if (readIfAbsent(descriptor, index)) {
                return index
            }
        }
        // With 64 or fewer elements, every index is covered by bits.
        if (size <= 64) return -1
        return nextInWords()
    }

    private fun nextInWords(): Int {
        val words = words
        for (i in words.indices) {
            // Word i starts at index (i + 1) * 64.
            val wi = (i + 1) * 64
            var wv = words[i]
            while (wv != -1L) {
                val index = wv.inv().countTrailingZeroBits()
                wv = wv or (1L shl index)
                if (readIfAbsent(descriptor, index + wi)) {
                    words[i] = wv
                    return index + wi
                }
            }
            // The advanced word is written back on both paths, so scanned indexes stay marked.
            words[i] = wv
        }
        return -1
    }

    private fun createWords(elementsCount: Int): LongArray {
        // E.g. 130 elements: 129 ushr 6 = 2 words, covering indexes 64..191.
        val size = (elementsCount - 1) ushr 6
        val words = LongArray(size)
        if ((elementsCount and 0x3f) != 0)
            // The shift uses only the low six bits, so 130 sets bits 2..63, leaving indexes 128
            // and 129 open.
            words[words.lastIndex] = -1L shl (elementsCount)
        return words
    }

    private companion object {
        private val EMPTY_LONGS = LongArray(0)
    }
}
