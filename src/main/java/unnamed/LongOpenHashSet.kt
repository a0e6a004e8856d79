/*
 * Open-addressing set of Long values that keeps one control byte per slot beside the slots array
 * and probes eight control bytes at a time. Each element's hash splits into a probe start (h1) and
 * a 7-bit tag (h2) stored in its control byte. put and remove scan groups for matching tags, then
 * compare slot values. Inserts reuse deleted or empty slots, but only empty ones use up
 * growthLeft, and the table is rehashed larger when that budget is spent. The first seven control
 * bytes are mirrored after the sentinel, so a group read starting near the end sees the table's
 * first bytes.
 */
package unnamed

// Control bytes: 0x80 empty, 0xFE deleted, 0xFF sentinel, 0x00..0x7F low hash bits of a full slot.
// -0x7f7f7f7f7f7f7f80L is 0x8080808080808080, the high bit of every byte in a group.
class LongOpenHashSet(
    initialCapacity: Int
) : LongHashSetBase() {
    /**
     * Number of empty slots that can still be filled before an insert into an empty slot forces
     * grow. Deleted slots are not counted.
     */
    private var growthLeft = 0

    init {
        require(!(initialCapacity < 0)) { "Capacity must be a positive value." }
        allocateSlots(CapacityUtils.growthTarget(initialCapacity = initialCapacity))
    }

    fun put(element: Long) {
        slots[findOrInsertSlot(element)] = element
    }

    private fun findOrInsertSlot(element: Long): Int {
        var insertionIndex: Int
        // Long.hashCode folds the two halves. The result is multiplied and its low half mixed
        // upward, then h1 takes the top 25 bits and h2 the low 7.
        val hash = element.hashCode() * -862048943
        val hashCode = hash xor (hash shl 16)
        val h1 = hashCode ushr 7
        val h2 = hashCode and 0x7f
        // Here, as in every probe, capacity serves as the index mask.
        var index = h1 and capacity
        var step = 0
        while (true) {
            val wordIndex = index shr 3
            val shift = (index and 7) shl 3
            // Reads the eight control bytes starting at index from two longs. For example, index
            // 10 gives control[1] ushr 16 joined with control[2] shl 48. When shift is 0 the mask
            // zeroes the second term, because shl 64 leaves a long unchanged.
            val word = ((control[wordIndex + 1] shl (64 - shift)) and (-shift.toLong() shr 63)) or (control[wordIndex] ushr shift)
            val matchWord = word xor (h2.toLong() * 0x0101010101010101L)
            // Sets the high bit of each byte equal to h2. Rare false hits are ruled out by the
            // slot comparison below.
            var i = matchWord.inv() and (matchWord - 0x0101010101010101L) and -0x7f7f7f7f7f7f7f80L
            while (i != 0L) {
                val s = index + (i.countTrailingZeroBits() shr 3)
                val slot = s and capacity
                if (element == slots[slot]) {
                    return slot
                }
                // Clears the lowest set bit to try the next candidate in this group.
                i = i and (i - 1L)
            }
            // An empty byte in the group ends the probe sequence
            if (((word.inv() shl 6) and word and -0x7f7f7f7f7f7f7f80L) != 0L) {
                insertionIndex = findEmptySlot(h1)
                break
            }
            step += 8
            // Step grows by 8 each round, so groups start 8, 24, 48 bytes past the first.
            index = (index + step) and capacity
        }
        // Reusing a deleted byte (254) costs no budget, so only an empty target with no growthLeft
        // triggers grow and a fresh search in the new table.
        if (growthLeft == 0 && ((control[insertionIndex shr 3] shr ((insertionIndex and 7) shl 3)) and 0xffL) != 254L) {
            grow()
            insertionIndex = findEmptySlot(h1)
        }
        size++
        val h2Long = h2.toLong()
        val wordIndex = insertionIndex shr 3
        val word = control[wordIndex]
        val shift = (insertionIndex and 7) shl 3
        // Only a previously empty byte reduces growthLeft.
        growthLeft -= if (((word shr shift) and 0xffL) == 128L) 1 else 0
        control[wordIndex] = (word and (255L shl shift).inv()) or (h2Long shl shift)
        // The byte is also written into the cloned first group that follows the sentinel
        val cloneIndex = ((insertionIndex - 7) and capacity) + (capacity and 7)
        val cloneWordIndex = cloneIndex shr 3
        val cloneShift = (cloneIndex and 7) shl 3
        control[cloneWordIndex] = ((255L shl cloneShift).inv() and control[cloneWordIndex]) or (h2Long shl cloneShift)
        return insertionIndex
    }

    private fun findEmptySlot(hash1: Int): Int {
        var index = hash1 and capacity
        var step = 0
        while (true) {
            val wordIndex = index shr 3
            val shift = (index and 7) shl 3
            val word = ((control[wordIndex + 1] shl (64 - shift)) and (-shift.toLong() shr 63)) or (control[wordIndex] ushr shift)
            // Bytes that are empty or deleted
            val emptyWord = word and (word.inv() shl 7) and -0x7f7f7f7f7f7f7f80L
            // The sentinel 0xFF has bit 0 set, so it is never chosen.
            if (emptyWord != 0L) {
                val bitMask = emptyWord
                // Byte offset of the first free slot within the group.
                val bitIndex = (bitMask.countTrailingZeroBits() shr 3)
                val slot = (index + bitIndex) and capacity
                return slot
            }
            step += 8
            index = (index + step) and capacity
        }
    }

    private fun grow() {
        // Both branches grow the table
        if (capacity > 8 && size.toULong() * 32UL <= capacity.toULong() * 25UL) {
            rehash(CapacityUtils.growCapacity(capacity))
        } else {
            rehash(CapacityUtils.growCapacity(capacity))
        }
    }

    private fun updateGrowthLeft() {
        // During rehash, size still counts the old elements. They are reinserted without changing
        // size or growthLeft, so the budget already accounts for them.
        growthLeft = CapacityUtils.resizeThreshold(capacity = controlCapacity()) - size
    }

    private fun allocateControl(capacity: Int) {
        val newBitMask = if (capacity == 0) {
            CapacityUtils.bitMask
        } else {
            // Sizes the array for capacity bytes, the sentinel and seven cloned bytes, rounded up
            // to eight. For capacity 7 this gives 22 and ~7 = 16 bytes, which is two longs.
            val newControlSize = ((capacity + 1 + 7 + 7) and 7.inv()) shr 3
            LongArray(newControlSize).apply {
                // Every byte starts as empty.
                fill(element = -0x7f7f7f7f7f7f7f80L)
            }
        }

        control = newBitMask
        // Marks the byte at the end of the table as the sentinel
        val sentinelWordIndex = capacity shr 3
        val sentinelMask = 255L shl ((capacity and 7) shl 3)
        newBitMask[sentinelWordIndex] = (newBitMask[sentinelWordIndex] and sentinelMask.inv()) or sentinelMask
        updateGrowthLeft()
    }

    private fun allocateSlots(initialCapacity: Int) {
        capacity = if (initialCapacity > 0) {
            // A non-empty table gets at least seven slots.
            val maxSize = Math.max(7, CapacityUtils.smearRightBits(initialCapacity))
            maxSize
        } else {
            0
        }

        allocateControl(capacity)
        slots = LongArray(capacity)
    }

    private fun rehash(newCapacity: Int) {
        val oldControl = control
        val oldSlots = slots
        val oldCapacity = capacity

        allocateSlots(newCapacity)

        val newSlots = slots
        var index = 0

        while (index < oldCapacity) {
            // Bytes below 128 are full slots. Deleted ones are dropped, so the new table has none.
            if (((oldControl[index shr 3] shr ((index and 7) shl 3)) and 0xffL) < 128L) {
                val element = oldSlots[index]
                val hash = element.hashCode() * -862048943
                val hashCode = hash xor (hash shl 16)
                val h1 = hashCode ushr 7
                val h2 = (hashCode and 0x7f).toLong()
                // The new table holds no duplicates or deleted bytes, so the first free slot is
                // taken without comparing values.
                val newIndex = findEmptySlot(hash1 = h1)
                val wordIndex = newIndex shr 3
                val shift = (newIndex and 7) shl 3
                control[wordIndex] = (control[wordIndex] and (255L shl shift).inv()) or (h2 shl shift)
                val cloneIndex = ((newIndex - 7) and capacity) + (capacity and 7)
                val cloneWordIndex = cloneIndex shr 3
                val cloneShift = (cloneIndex and 7) shl 3
                control[cloneWordIndex] = ((255L shl cloneShift).inv() and control[cloneWordIndex]) or (h2 shl cloneShift)
                newSlots[newIndex] = element
            }
            ++index
        }
    }

    private fun eraseSlot(index: Int) {
        --size
        val wordIndex = index shr 3
        val shift = (index and 7) shl 3
        // The slot is marked deleted rather than empty, so probe chains passing through it still
        // reach later elements. growthLeft is not restored.
        control[wordIndex] = (control[wordIndex] and (255L shl shift).inv()) or (254L shl shift)
        val cloneIndex = ((index - 7) and capacity) + (capacity and 7)
        val cloneWordIndex = cloneIndex shr 3
        val cloneShift = (cloneIndex and 7) shl 3
        control[cloneWordIndex] = (control[cloneWordIndex] and (255L shl cloneShift).inv()) or (254L shl cloneShift)
    }

    fun remove(element: Long): Boolean {
        val hash = element.hashCode() * -862048943
        val hashCode = hash xor (hash shl 16)
        val h2 = hashCode and 0x7f

        var index = (hashCode ushr 7) and capacity
        var step = 0
        var slotIndex = -1

        search@ while (true) {
            val wordIndex = index shr 3
            val shift = (index and 7) shl 3
            val word = ((control[wordIndex + 1] shl (64 - shift)) and (-shift.toLong() shr 63)) or (control[wordIndex] ushr shift)
            val matchWord = (h2.toLong() * 0x0101010101010101L) xor word
            var i = matchWord.inv() and (matchWord - 0x0101010101010101L) and -0x7f7f7f7f7f7f7f80L
            while (i != 0L) {
                val s = index + (i.countTrailingZeroBits() shr 3)
                val slot = s and capacity

                if (slots[slot] == element) {
                    slotIndex = slot
                    break@search
                }

                i = i and (i - 1L)
            }

            // As in put, a group with an empty byte ends the search, and reaching it means the
            // element is absent.
            if ((word and (word.inv() shl 6) and -0x7f7f7f7f7f7f7f80L) != 0L) {
                break
            }

            step += 8
            index = (index + step) and capacity
        }

        if (slotIndex >= 0) {
            eraseSlot(slotIndex)
        }
        return slotIndex >= 0
    }
}
