/*
 * Open-addressing set that keeps elements in slots and reads their control bytes eight at a time
 * from packed longs. contains hashes the element, matches seven hash bits against control bytes
 * and probes group by group until it finds the element or meets an empty byte. joinToString,
 * equals and hashCode each walk control group by group and visit every occupied slot.
 */
package unnamed

/**
 * Open-addressing hash set. [control] holds one metadata byte per entry of [slots];
 * a byte below 0x80 marks an occupied slot.
 */
sealed class ObjectHashSet<E> {
    @JvmField
    var slots: Array<Any?> = ArrayUtils.EMPTY_OBJECTS
    @JvmField
    var control: LongArray = bitMask

    /**
     * Used directly as the probe mask, so wrapping is correct only when it is one less than a
     * power of two.
     */
    @JvmField
    var _capacity: Int = 0
    @JvmField
    var _size: Int = 0

    val capacity: Int
        get() = _capacity

    val size: Int
        get() = _size

    fun isEmpty(): Boolean {
        return _size == 0
    }

    operator fun contains(element: E): Boolean {
        // Multiplies to spread the hash bits, then folds the low half into the high half; the low
        // seven bits become h2 and the bits above them pick the starting offset.
        val hashCode = element.hashCode() * -862048943
        val h = hashCode xor (hashCode shl 16)
        val h2 = h and 0x7f
        val mask = _capacity
        var offset = (h ushr 7) and mask
        var step = 0
        while (true) {
            val index = offset shr 3
            // Bit position of the first wanted byte; offset 13 gives index 1 and shift 40, so
            // bytes 13 to 15 come from control[1] and bytes 16 to 20 from control[2]. When shift
            // is 0, shl 64 would act as shl 0, so the mask built from -shift shr 63 zeroes that
            // half.
            val shift = (offset and 7) shl 3
            // eight metadata bytes starting at offset, stitched from two longs
            val bitset = (control[index + 1] shl (64 - shift)) and ((-shift.toLong()) shr 63) or (control[index] ushr shift)
            // A byte becomes zero exactly where its control byte equals h2, and eq flags zero
            // bytes with 0x80; a false flag can appear above a true match, which the slot
            // comparison filters out.
            val m = (h2.toLong() * 0x0101010101010101L) xor bitset
            var eq = m.inv() and (m - 0x0101010101010101L) and 0x8080808080808080u.toLong()
            while (eq != 0L) {
                // Trailing zeros divided by 8 give the byte position within the group; adding
                // offset and masking wraps past the table end.
                val slot = ((eq.countTrailingZeroBits() shr 3) + offset) and mask
                if (slots[slot] == element) {
                    return true
                }
                eq = eq and (eq - 1)
            }
            // an empty slot in the group ends the probe sequence
            if ((bitset and (bitset.inv() shl 6) and 0x8080808080808080u.toLong()) != 0L) {
                // An empty byte has its top bit set and bit 1 clear; shifting the inverse left by
                // 6 lines bit 1 up with bit 7.
                return false
            }
            // Jumps grow by 8 slots each round (8, then 16, then 24), wrapping with the mask.
            step += 8
            offset = (offset + step) and mask
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun joinToString(
        separator: CharSequence = ", ",
        prefix: CharSequence = "",
        postfix: CharSequence = "",
        limit: Int = -1,
        truncated: CharSequence = "...",
        transform: ((E) -> CharSequence)? = null,
    ): String = buildString {
        append(prefix)
        var count = 0
        // Byte j of group i belongs to slot 8 * i + j, and the final long is never scanned as a
        // group of its own.
        val lastIndex = control.size - 2

        entriesLoop@ for (i in 0..lastIndex) {
            var empties = control[i]
            // skip groups without any occupied slot
            if (((empties.inv() shl 7) and empties and 0x8080808080808080u.toLong()) != 0x8080808080808080u.toLong()) {
                // the last group covers only seven slots
                val emptiesUntil = 8 - ((i - lastIndex).inv() ushr 31)
                // (i - lastIndex).inv() ushr 31 is 1 only when i equals lastIndex, which gives 7
                // there and 8 for earlier groups.
                for (j in 0 until emptiesUntil) {
                    if ((empties and 0xffL) < 0x80L) {
                        val element = slots[(i shl 3) + j]
                        // With the default limit of -1, count never matches, so every element is
                        // written.
                        if (count == limit) {
                            append(truncated)
                            return@buildString
                        }
                        if (count != 0) {
                            append(separator)
                        }

                        if (transform == null) {
                            append(element)
                        } else {
                            append(transform(element as E))
                        }
                        count++
                    }
                    // Moves the next slot's control byte into the low eight bits.
                    empties = empties shr 8
                }

                if (emptiesUntil != 8) {
                    break@entriesLoop
                }
            }
        }
        append(postfix)
    }

    override fun toString(): String {
        // Prints a self-reference as (this) so a set containing itself does not recurse endlessly.
        return joinToString(separator = ", ", prefix = "[", postfix = "]") { if (it === this) "(this)" else it.toString() }
    }

    @Suppress("UNCHECKED_CAST")
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is ObjectHashSet<*>) {
            return false
        }
        if (other.size != this.size) {
            return false
        }
        // With equal sizes, finding every element of this in other means both sets hold the same
        // elements.
        val otherSet = other as ObjectHashSet<Any?>
        val lastIndex = control.size - 2
        for (i in 0..lastIndex) {
            var empties = control[i]
            if (((empties.inv() shl 7) and empties and 0x8080808080808080u.toLong()) != 0x8080808080808080u.toLong()) {
                val emptiesUntil = 8 - ((i - lastIndex).inv() ushr 31)
                for (j in 0 until emptiesUntil) {
                    // Membership goes through other's own probing, so the two sets may differ in
                    // capacity and slot layout.
                    if ((empties and 0xffL) < 0x80L && !otherSet.contains(slots[(i shl 3) + j])) {
                        return false
                    }
                    empties = empties shr 8
                }

                if (emptiesUntil != 8) {
                    break
                }
            }
        }

        return true
    }

    override fun hashCode(): Int {
        // Summing element hashes makes the result independent of slot order, so equal sets hash
        // alike; a null element adds 0.
        var hash = 0
        val lastIndex = control.size - 2
        for (i in 0..lastIndex) {
            var empties = control[i]
            if (((empties.inv() shl 7) and empties and 0x8080808080808080u.toLong()) != 0x8080808080808080u.toLong()) {
                val emptiesUntil = 8 - ((i - lastIndex).inv() ushr 31)
                for (j in 0 until emptiesUntil) {
                    if ((empties and 0xffL) < 0x80L) {
                        hash = hash + slots[(i shl 3) + j].hashCode()
                    }
                    empties = empties shr 8
                }

                if (emptiesUntil != 8) {
                    break
                }
            }
        }
        return hash
    }
}
