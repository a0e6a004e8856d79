/*
 * Open-addressing hash set that stores elements in a slot array and keeps one control byte per
 * slot in a LongArray, probed eight bytes at a time. A control byte below 0x80 holds the low seven
 * hash bits of a full slot. 0x80 marks an empty slot, 0xFE a deleted one, and 0xFF the sentinel
 * after the last slot. add and putElement go through findIndex, which either finds the element or
 * claims a slot and raises size, after which the caller writes the element. growthLeft decides
 * when findIndex rehashes into larger storage, and removal leaves deleted markers so probe chains
 * stay unbroken.
 */
package unnamed

class ScatterSet<E> @JvmOverloads constructor(initialCapacity: Int = 6) : ObjectHashSet<E>() {
    /**
     * Number of EMPTY slots that may still be claimed before findIndex grows the table. It is
     * reset by updateGrowthLeft and drops only when an EMPTY slot is taken, not a DELETED one.
     */
    private var growthLeft = 0

    init {

        require(initialCapacity >= 0) { "Capacity must be a positive value." }
        val capacity = CapacityUtils.growthTarget(initialCapacity)
        allocate(capacity)
    }

    private fun grow() {
        val capacity = this.capacity
        if (capacity > 8) {
            val newMax = capacity.toULong() * 25UL
            val oldMax = size.toULong() * 32UL
            // The result is not used: the storage is always resized
            oldMax.compareTo(newMax)
        }
        // Storage always moves to the next capacity and every full slot is rehashed; size stays
        // the same.
        val newCapacity = CapacityUtils.growCapacity(capacity)
        rehash(newCapacity)
    }


    // Returns the slot holding element, claiming an empty slot for it when it is absent
    private fun findIndex(element: E?): Int {
        // The hash is scrambled with a multiply and an xor with itself shifted left by 16. The
        // bits from 7 upward pick the probe start, and the low 7 bits become the tag stored in the
        // control byte.
        val hashCode = (element?.hashCode() ?: 0) * -862048943

        var hash = hashCode xor (hashCode shl 16)

        val hash1 = hash ushr 7
        var index = hash1

        hash = hash and 0x7F

        // capacity is used directly as the index mask, so the probe start and every later index
        // stay within 0..capacity.
        val bitMask = this.capacity

        index = index and bitMask
        var stride = 0


        while (true) {
            val localControl = control
            val currentControl: Long = hash.toLong()
            val char = index shr 3
            val bitOffset = index and 7 shl 3


            val currentControlsLeft = (localControl[char] ushr bitOffset)
            // Reads the eight control bytes starting at index, which may span two longs. When
            // bitOffset is 0, a Long shift by 64 acts as a shift by 0, so the sign-extended
            // -bitOffset masks the right part to zero.
            val currentControlsRight = (localControl[char + 1] shl (64 - bitOffset)) and (-bitOffset.toLong() shr 63)

            val currentControls = currentControlsLeft or currentControlsRight
            // Every byte equal to the tag becomes zero. The next line flags zero bytes, which can
            // give false positives, hence the equality test on slots.
            val match = currentControls xor currentControl * 0x0101010101010101L

            var matchBits = match.inv() and (match - 0x0101010101010101L) and 0x8080808080808080UL.toLong()

            while (matchBits != 0L) {
                // The trailing-zero count divided by 8 is the byte offset inside the group; for
                // example, 23 trailing zeros gives offset 2.
                val containsIndex = ((index + (matchBits.countTrailingZeroBits() shr 3)) and bitMask)

                if (slots[containsIndex] == element)
                    return containsIndex

                matchBits = matchBits and (matchBits - 1)
            }
            // Flags bytes with bit 7 set and bit 1 clear, which is only EMPTY (0x80), not DELETED
            // (0xFE) or the sentinel. An empty byte in the group means the element cannot lie
            // further along the probe sequence.
            val matchEmptyOrDeleted = currentControls and (currentControls.inv() shl 6) and 0x8080808080808080UL.toLong()
            if (matchEmptyOrDeleted != 0L) {
                // findEmptySlot may return a DELETED slot earlier in the sequence, so deleted
                // slots get reused.
                var emptyOrFreeSlot = findEmptySlot(hash1)
                // Grows only when no growth is left and the chosen slot is not a deleted one,
                // because reusing a 0xFE slot does not use up growth.
                if (growthLeft == 0 && ((control[emptyOrFreeSlot shr 3] shr ((emptyOrFreeSlot and 7) shl 3)) and 0xFFL) != 0xFEL) {
                    grow()
                    // After we grow we must recompute the correct first empty slot
                    emptyOrFreeSlot = findEmptySlot(hash1)
                }
                // size rises here, before the caller stores the element; add uses this change to
                // tell that the element is new.
                size++
                growthLeft -= if (((control[emptyOrFreeSlot shr 3] shr ((emptyOrFreeSlot and 7) shl 3)) and 0xFFL) == 0x80L) 1 else 0
                val char1 = emptyOrFreeSlot shr 3
                val shift1 = ((emptyOrFreeSlot and 7) shl 3)
                val localControl1 = control
                localControl1[char1] = localControl1[char1] and (0xFFL shl shift1).inv() or (currentControl shl shift1)

                // Mirrored
                val actualBitMask = this.capacity
                // Bytes 0..6 are copied after the sentinel so that group reads near the end wrap
                // around. With capacity 15, index 0 maps to 16 and index 6 to 22. Any index of 7
                // or more maps to itself, so the write just repeats.
                val index2 = ((emptyOrFreeSlot - 7) and actualBitMask) + (actualBitMask and 7)
                val char2 = index2 shr 3
                val shift2 = ((index2 and 7) shl 3)
                localControl1[char2] = localControl1[char2] and (0xFFL shl shift2).inv() or (currentControl shl shift2)

                return emptyOrFreeSlot
            } else {
                // The probe advances by 8, then 16, then 24 bytes and so on, a triangular sequence
                // over groups, wrapped by the mask.
                stride += 8
                index += stride
                index = index and bitMask
            }
        }
    }

    private fun findEmptySlot(hash1: Int): Int {
        var index = hash1

        val exFmt = this.capacity

        index = index and exFmt
        var stride = 0


        while (true) {
            val localControl = control
            val char = (index) shr 3
            val bitOffset = ((index) and 7) shl 3


            val currentControlsLeft = (localControl[char] ushr bitOffset)
            val currentControlsRight = (localControl[char + 1] shl (64 - bitOffset)) and (-bitOffset.toLong() shr 63)

            val currentControls = currentControlsLeft or currentControlsRight


            // Matches bytes with bit 7 set and bit 0 clear, that is EMPTY (0x80) or DELETED
            // (0xFE), but not the 0xFF sentinel or full tags.
            val match = currentControls and (currentControls.inv() shl 7) and 0x8080808080808080UL.toLong()

            if (match != 0L)
                return (index + (match.countTrailingZeroBits() shr 3)) and exFmt
            stride += 8

            index = (index + stride)
            index = index and exFmt
        }
    }

    private fun updateGrowthLeft() {
        growthLeft = CapacityUtils.resizeThreshold(capacity) - size
    }

    private fun initControlBytes(newCapacity: Int) {
        val newArray: LongArray
        var slot: Int
        // A zero capacity reuses CapacityUtils.bitMask instead of allocating, and clear checks for
        // that array by identity.
        if (newCapacity == 0) newArray = CapacityUtils.bitMask
        else {
            // Needs capacity + 1 + 7 bytes (slots, sentinel and mirrored bytes) rounded up to
            // whole longs. Capacity 15 needs 23 bytes, which gives 24 bytes, or 3 longs.
            slot = (newCapacity + 1 + 7 + 7) and 7.inv()
            slot = slot shr 3

            newArray = LongArray(slot)
        }

        // Control bytes are all set to EMPTY.
        if (newCapacity != 0) {
            newArray.fill(0x8080808080808080UL.toLong())
        }

        control = newArray

        // The byte right after the last slot is the sentinel.
        val char = newCapacity shr 3
        val bitOffset = ((newCapacity and 7) shl 3)
        val size = (0xFFL shl bitOffset)
        val data = (control[char] and (size.inv())) or size

        control[char] = data

        // growthLeft is recomputed from the new capacity and the current size, which rehash leaves
        // unchanged.
        updateGrowthLeft()
    }

    private fun allocate(initialCapacity: Int) {

        val extendedArray = if (initialCapacity > 0) {
            var capacity = initialCapacity
            capacity = CapacityUtils.smearRightBits(capacity)
            // Positive requests are raised to at least 7 slots; 0 keeps an empty table holding
            // only the sentinel.
            kotlin.math.max(7, capacity)
        } else {
            0
        }
        this.capacity = extendedArray
        initControlBytes(extendedArray)
        this.slots = arrayOfNulls<Any?>(extendedArray)
    }


    private fun rehash(newCapacity: Int) {
        val previousControl = control
        val previousItems = slots
        val previousCapacity = capacity
        allocate(newCapacity)

        val currentControl = control
        val currentItems = slots

        // Moves every full slot (control byte below 0x80) into the new arrays. The entries are
        // already distinct, so only a free slot is needed, not an equality search. growthLeft
        // already counts these entries, since allocate computed it from the unchanged size.
        for (index in 0..<previousCapacity) {
            val previousControlByte = (previousControl[index shr 3] shr ((index and 7) shl 3)) and 0xFFL

            if (previousControlByte < 0x80L) {
                val toAdd = previousItems[index]
                val hashCode = (toAdd?.hashCode() ?: 0) * -862048943
                val currentHash = hashCode xor (hashCode shl 16)
                val newIndex = findEmptySlot(currentHash ushr 7)
                val hash = currentHash and 0x7F

                val char = hash.toLong()

                val bitOffset = newIndex and 7 shl 3
                currentControl[newIndex shr 3] =
                    currentControl[newIndex shr 3] and (0xFFL shl bitOffset).inv() or (char shl bitOffset)

                val exFmt = this@ScatterSet.capacity
                val index2 = ((newIndex - 7) and exFmt) +
                        (exFmt and 7)
                val char2 = index2 shr 3
                val shift2 = ((index2) and 7) shl 3
                currentControl[char2] =
                    currentControl[char2] and ((0xFFL shl shift2).inv()) or
                            (char shl shift2)
                currentItems[newIndex] = toAdd
            }
        }
    }


    fun add(element: E): Boolean {
        val sizeBeforeAdd = size

        val index = findIndex(element)

        slots[index] = element

        // findIndex raises size only when it claims a new slot. An unchanged size means the
        // element was already present and has been overwritten with an equal value.
        return (size != sizeBeforeAdd)
    }

    fun clear() {
        size = 0
        // The shared zero-capacity control array is left as it is. Otherwise every byte goes back
        // to EMPTY and the sentinel is written again at position capacity.
        if (control !== CapacityUtils.bitMask) {
            control.fill(0x8080808080808080UL.toLong())
            val char = this.capacity shr 3
            val bitOffset = ((this.capacity) and 7) shl 3

            val size = (0xFFL shl bitOffset)

            control[char] = control[char] and (size.inv()) or size
        }
        slots.fill(null, 0, this.capacity)

        updateGrowthLeft()
    }

    /**
     * Works like add but does not report whether the element was new.
     */
    fun putElement(element: E) {
        val index = findIndex(element)

        slots[index] = element
    }

    fun remove(element: E): Boolean {
        val hash1 =
            ((if (element != null) element.hashCode() else 0) * -862048943).let { hashCode ->
                hashCode xor (hashCode shl 16)
            }

        val hash = hash1 and 0x7F

        val bitMask = this.capacity

        var slot = (hash1 ushr 7) and bitMask
        var stride = 0
        while (true) {
            val localControl = control
            val currentControl: Long = hash.toLong()
            val char = slot shr 3
            val bitOffset = (slot and 7) shl 3


            val currentControlsLeft = (localControl[char] ushr bitOffset)
            val currentControlsRight = (localControl[char + 1] shl (64 - bitOffset)) and (-bitOffset.toLong() shr 63)

            val currentControls = currentControlsLeft or currentControlsRight
            val match = currentControls xor (currentControl * 0x0101010101010101L)

            var matchBits = match.inv() and (match - 0x0101010101010101L) and 0x8080808080808080UL.toLong()

            while (matchBits != 0L) {
                val index = (slot + (matchBits.countTrailingZeroBits() shr 3)) and bitMask
                if (slots[index] == element) {
                    removeAt(index)
                    return true
                }
                matchBits = matchBits and (matchBits - 1)
            }
            // An EMPTY byte in the group ends the search with false. DELETED bytes do not, so
            // elements placed past a removed one can still be found.
            val isEmpty = (currentControls and (currentControls.inv() shl 6) and 0x8080808080808080UL.toLong()) != 0L
            if (isEmpty)
                return false
            stride += 8
            slot = (slot + stride) and bitMask
        }
    }

    /**
     * Expects a full slot, since size always drops. Marks the slot and its mirror DELETED rather
     * than EMPTY to keep probe chains intact. growthLeft is not given back; deleted slots become
     * free again only through reuse in findIndex, grow or clear.
     */
    fun removeAt(index: Int) {
        size--

        // Set control byte to Deleted
        val char1 = (index shr 3)
        val bitOffset1 = ((index and 7) shl 3)
        val size1 = (255L shl bitOffset1)

        control[char1] = (control[char1] and (size1.inv())) or (0xFEL shl bitOffset1)

        // Mirrored
        val index2 = ((index - 7) and this.capacity) + (this.capacity and 7)
        val char2 = (index2 shr 3)
        val bitOffset2 = ((index2 and 7) shl 3)

        val size2 = (255L shl bitOffset2)


        control[char2] = (control[char2] and (size2.inv())) or (0xFEL shl bitOffset2)
        slots[index] = null
    }
}
