/*
 * Read-only lookup over an open-addressed hash table keyed by Int. keys and values are parallel
 * slot arrays, and metadata holds one byte per slot, packed eight to a Long. containsKey and
 * findKeyIndex probe eight metadata bytes at a time, and get and equals build on them. equals,
 * hashCode and toString walk the full slots through forEachIndexedBlock. No method here changes
 * the arrays or the counts.
 */
package unnamed

@Suppress("PrivatePropertyName", "PropertyName")
sealed class ScatterMap<V> {
    fun containsKey(key: Int): Boolean {
        // Spread the key's hash; the low 7 bits are stored in the metadata bytes
        val hash1 = key.hashCode() * -862048943
        val hash = hash1 xor (hash1 shl 16)
        val h2 = hash and 0x7F
        // _capacity is used directly as the probe mask, so wrap-around stays inside the table only
        // when it is one less than a power of two.
        val probeMask = _capacity
        var probeOffset = (hash ushr 7) and probeMask
        var probeIndex = 0

        while (true) {
            // Read the 8 metadata bytes starting at the probe offset
            val m = metadata
            val metadataIndex = probeOffset shr 3
            val slotOffset = (probeOffset and 7) shl 3
            // This reads eight bytes starting at any slot. For example, probeOffset 13 takes m[1]
            // from bit 40 and fills the upper 40 bits from m[2]. The mask is all ones unless
            // slotOffset is 0, where it drops the m[metadataIndex + 1] part, because a JVM shift
            // by 64 shifts by nothing.
            val g = (m[metadataIndex] ushr slotOffset) or
                ((m[metadataIndex + 1] shl (64 - slotOffset)) and (-slotOffset.toLong() shr 63))

            // Look for an entry in this group that matches the key
            val x = g xor (h2.toLong() * 0x0101010101010101L)
            // This sets the top bit of each byte of x that is zero, that is, each metadata byte
            // equal to h2. Borrows can flag a few extra bytes, and the keys[slot] comparison
            // rejects those.
            var candidateMatches = x.inv() and (x - 0x0101010101010101L) and 0x8080808080808080u.toLong()
            while (candidateMatches != 0L) {
                // The byte number of the lowest set bit is the slot's distance from probeOffset.
                val slot = ((candidateMatches.countTrailingZeroBits() shr 3) + probeOffset) and probeMask
                if (keys[slot] == key) {
                    return slot >= 0
                }
                candidateMatches = candidateMatches and (candidateMatches - 1)
            }

            // Stop search if we find a group with empty control slots. This group cannot
            // have an entry because any entry which maps to that group would be inserted
            // at that position.
            if ((g and (g.inv() shl 6) and 0x8080808080808080u.toLong()) != 0L) {
                return false
            }

            // Move onto the next group.
            probeIndex += 8
            // Steps grow by 8 each round, so from offset o the groups start at o, o+8, o+24, o+48,
            // each taken modulo the mask.
            probeOffset = (probeOffset + probeIndex) and probeMask
        }
    }

    @Suppress("UNCHECKED_CAST")
    operator fun get(key: Int): V? {
        val index = findKeyIndex(key)
        // Null means either that the key is missing or that its entry holds null; only containsKey
        // tells these apart.
        return if (index >= 0) values[index] as V else null
    }

    /**
     * Same probe as containsKey, but it returns the slot, or -1 once a group with an empty byte
     * shows that the key is absent.
     */
    private fun findKeyIndex(key: Int): Int {
        val hash1 = key.hashCode() * -862048943
        val hash = hash1 xor (hash1 shl 16)
        val h2 = hash and 0x7F
        val probeMask = _capacity
        var probeOffset = (hash ushr 7) and probeMask
        var probeIndex = 0

        while (true) {
            val m = metadata
            val metadataIndex = probeOffset shr 3
            val slotOffset = (probeOffset and 7) shl 3
            val g = (m[metadataIndex] ushr slotOffset) or
                ((m[metadataIndex + 1] shl (64 - slotOffset)) and (-slotOffset.toLong() shr 63))

            val x = g xor (h2.toLong() * 0x0101010101010101L)
            var candidateMatches = x.inv() and (x - 0x0101010101010101L) and 0x8080808080808080u.toLong()
            while (candidateMatches != 0L) {
                val slot = ((candidateMatches.countTrailingZeroBits() shr 3) + probeOffset) and probeMask
                if (keys[slot] == key) {
                    return slot
                }
                candidateMatches = candidateMatches and (candidateMatches - 1)
            }

            if ((g and (g.inv() shl 6) and 0x8080808080808080u.toLong()) != 0L) {
                return -1
            }

            probeIndex += 8
            probeOffset = (probeOffset + probeIndex) and probeMask
        }
    }

    /**
     * keys, values and metadata start from preset defaults. Slot i of keys and values belongs to
     * metadata byte i.
     */
    @PublishedApi
    @JvmField
    internal var keys: IntArray = ls5.a()

    @PublishedApi
    @JvmField
    internal var values: Array<Any?> = d22.c

    @PublishedApi
    @JvmField
    internal var metadata: LongArray = xxa.a

    @JvmField
    internal var _capacity = 0

    @JvmField
    internal var _size = 0

    val capacity: Int
        get() = _capacity

    val size: Int
        get() = _size

    val isEmpty: Boolean
        get() = _size == 0

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ScatterMap<*>) return false
        if (other.size != this.size) return false

        forEachIndexedBlock { _, index ->
            val key = keys[index]
            val v = values[index]
            // A null value matches only an entry that exists in other and also holds null, so both
            // get and containsKey are checked.
            if (v == null) {
                if (other[key] != null || !other.containsKey(key)) {
                    return false
                }
            } else {
                val value = other[key]
                if (v != value) {
                    return false
                }
            }
        }
        return true
    }

    override fun hashCode(): Int {
        var result = 0
        // Summing the per-entry hashes makes the result independent of slot order. A null value
        // adds only its key's hash, since null hashes to 0.
        forEachIndexedBlock { _, index ->
            result += keys[index].hashCode() xor values[index].hashCode()
        }
        return result
    }

    override fun toString(): String {
        if (isEmpty) return "{}"

        val sb = StringBuilder().append('{')
        var index = 0

        forEachIndexedBlock { _, slot ->
            val key = keys[slot]
            val value = values[slot]
            // Printing "(this)" avoids endless recursion when the map holds itself as a value.
            sb.append(key).append("=").append(if (value === this) "(this)" else value)
            // index counts printed entries, so no separator follows the last one.
            if (++index < size) {
                sb.append(',').append(' ')
            }
        }

        return sb.append('}').toString()
    }

    // Visits every full slot; a metadata byte below 0x80 marks a full slot
    private inline fun forEachIndexedBlock(block: (blockIndex: Int, slotIndex: Int) -> Unit) {
        val m = metadata
        // The final Long is never walked as a block of its own.
        val lastIndex = m.size - 2
        for (blockIndex in 0..lastIndex) {
            var slot = m[blockIndex]
            // Skips groups where every byte has its top bit set and bit 0 clear. Any other group
            // may hold full slots.
            if (((slot.inv() shl 7) and slot and 0x8080808080808080u.toLong()) != 0x8080808080808080u.toLong()) {
                // This gives 8 for each block before lastIndex and 7 for block lastIndex itself.
                // For blockIndex 3 and lastIndex 3, inv of 0 is -1, and -1 ushr 31 is 1.
                val remainingSlots = 8 - (blockIndex - lastIndex).inv().ushr(31)
                for (i in 0 until remainingSlots) {
                    if ((slot and 0xFFL) < 0x80L) {
                        block(blockIndex, (blockIndex shl 3) + i)
                    }
                    slot = slot shr 8
                }
                // Only block lastIndex has fewer than 8 slots, so returning here ends the walk.
                if (remainingSlots != 8) return
            }
        }
    }
}
