/*
 * Open-addressing hash map that keeps one control byte per slot, packed eight to a Long, with keys
 * and values in parallel arrays at the same index. findIndex hashes a key, scans eight control
 * bytes at a time for its 7-bit tag and confirms hits by key equality. On a miss it claims a slot
 * and returns that index inverted, which putAt turns back into the slot to write. remove marks
 * slots 254 instead of empty so that probes keep walking past them. growthLeft limits how many
 * empty slots may be filled before rehash moves all full slots into a larger table.
 */
package unnamed

internal class SwissHashMap<K:Any, V:Any>(initialCapacity: Int = 6) : ScatterMap2<K, V>(null) {
    /**
     * Empty slots inserts may still fill before growing; reusing a deleted slot does not spend it.
     */
    private var growthLeft = 0

    init {
        require(initialCapacity>= 0) { "Capacity must be a positive value." }
        val tableCapacity = CapacityUtils.growthTarget(initialCapacity)
        initTable(tableCapacity)
    }


    /**
     * Rehash copies only full slots, so deleted markers vanish and growthLeft is recomputed from
     * the live size.
     */
    private fun maybeGrow() {
        // Tombstones are not reclaimed in place, so both cases grow the table
        if (capacity > 8 && size.toULong() * 32u <= capacity.toULong() * 25u) {
            rehash(CapacityUtils.growCapacity(capacity))
        } else {
            rehash(CapacityUtils.growCapacity(capacity))
        }
    }


    /**
     * Returns the first empty or deleted slot on the probe path without comparing keys, so the key
     * must already be known to be absent.
     */
    private fun findInsertSlot(hash: Int): Int {
        val capacity = capacity
        // capacity acts as the wrap mask, keeping every index within 0..capacity.
        var index = hash and capacity
        var probeOffset = 0

        while (true) {
            val control = control
            val slot = index shr 3
            val shift = (index and 7) shl 3
            // Reads eight bytes from index even across two Longs: index 10 gives slot 1, shift 16,
            // joining bytes 10..15 of control[1] with 16..17 of control[2]. At shift 0 the JVM
            // would shift by 0 instead of 64, so the sign mask zeroes that half.
            val group = (control[slot + 1] shl (64 - shift) and (-shift.toLong() shr 63)) or (control[slot] ushr shift)
            // Bytes of the group that are empty or deleted
            val bitmask = group and (group.inv() shl 7) and -0x7f7f7f7f7f7f7f80L
            if (bitmask != 0L) {
                // The lowest set bit's position divided by 8 gives the matching byte's offset in
                // the group.
                return (index + (bitmask.countTrailingZeroBits() shr 3)) and capacity
            }
            // Offsets grow 8, 16, 24, so from index 3 with capacity 31 the probe visits 3, 11, 27,
            // then 51 and 31 = 19.
            probeOffset += 8
            index = (index + probeOffset) and capacity
        }
    }


    private fun updateGrowthLeft() {
        // Counted against size, so deleted slots are not returned to the budget until a rehash.
        growthLeft = CapacityUtils.resizeThreshold(capacity) - size
    }


    private fun initControl(capacity: Int) {

        control =
            if (capacity == 0) {
                // The shared CapacityUtils.bitMask array is used instead of allocating; clear()
                // tests for it by identity.
                CapacityUtils.bitMask
            } else {
                // Fits capacity+1 bytes plus seven mirrored ones, rounded up to whole Longs:
                // capacity 7 needs 15 bytes and gets 2 Longs.
                val size = ((capacity + 1 + 7 + 7) and 7.inv()) shr 3
                LongArray(size) { -0x7f7f7f7f7f7f7f80L }
            }

        // A sentinel byte marks the end of the control bytes.
        control[capacity shr 3] = control[capacity shr 3] and (0xFFL shl ((capacity and 7) shl 3)).inv() or (0xFFL shl ((capacity and 7) shl 3))

        updateGrowthLeft()
    }

    private fun initTable(initialCapacity: Int) {

        capacity =
            if (initialCapacity > 0) {
                maxOf(7, CapacityUtils.smearRightBits(initialCapacity))
            } else {
                0
            }

        initControl(capacity)

        keys = arrayOfNulls(capacity)
        values = arrayOfNulls(capacity)
    }

    private fun rehash(newCapacity: Int) {
        val oldControl = control
        val oldKeys = keys
        val oldValues = values
        val oldCapacity = capacity

        // initTable leaves size untouched, so growthLeft already accounts for the entries copied
        // below.
        initTable(newCapacity)

        val newKeys = keys
        val newValues = values

        for (i in 0 until oldCapacity) {
            // Bytes below 0x80 are full slots holding a tag; empty (128), deleted (254) and
            // sentinel bytes are skipped.
            if (oldControl[i shr 3] shr ((i and 7) shl 3) and 0xFFL < 0x80L) {
                val k = oldKeys[i]
                val hash = (k?.hashCode() ?: 0) * -0x3361d2af
                val oy= hash xor (hash shl 16)
                // Old keys are distinct, so the first free slot is taken without comparing keys.
                val index = findInsertSlot(oy ushr 7)
                val hash1 = oy and 0x7F
                val y = hash1.toLong()

                control[ index shr 3] = (y shl ((index and 7) shl 3))or (control[ index shr 3] and (0xFFL shl ((index and 7) shl 3)).inv())
                // The first bytes are mirrored past the end of the table
                val clonedIndex = ((index - 7) and capacity) + (capacity and 7)
                // With capacity 15, index 2 mirrors to 18 while index 10 maps back to 10 and
                // rewrites its own byte.
                control[clonedIndex shr 3] = (y shl ((clonedIndex and 7) shl 3)) or (control[clonedIndex shr 3] and (0xFFL shl ((clonedIndex and 7) shl 3)).inv())

                newKeys[index] = k
                newValues[index] = oldValues[i]
            }
        }
    }


    fun clear() {
        size = 0

        val control = control
        if (control !== CapacityUtils.bitMask) {
            control.fill(-0x7f7f7f7f7f7f7f80L)
            // Restores the sentinel that fill overwrote.
            control[ capacity shr 3] = (0xFFL shl ((capacity and 7) shl 3)) or (control[ capacity shr 3] and (0xFFL shl ((capacity and 7) shl 3)).inv())
        }

        values.fill(null, 0, capacity)
        keys.fill(null, 0, capacity)

        updateGrowthLeft()
    }


    /**
     * Returns the key's slot when present; otherwise it reserves and tags a slot, raises size and
     * returns the index inverted. The caller must then write key and value there, as putAt does.
     */
    fun findIndex(key: K): Int {
        var index: Int

        val hash = (key?.hashCode() ?: 0) * -0x3361d2af
        val hash1= hash xor (hash shl 16)
        // Bits above the low 7 pick the start slot; the low 7 bits are the tag.
        val hash1x= hash1 ushr 7
        val hash2 = hash1 and 0x7F
        val y = hash2.toLong()

        val capacity = capacity
        index = hash1x and capacity
        var probeOffset = 0

        while (true) {
            val control = control
            val slot = index shr 3
            val shift = (index and 7) shl 3
            val group = (control[slot + 1] shl (64 - shift) and (-shift.toLong() shr 63)) or (control[slot] ushr shift)
            // Multiplying copies the tag into all eight bytes, so a byte of matches is zero where
            // the control byte equals the tag.
            val matches = group xor (y * 0x0101010101010101L)
            // Flags zero bytes of matches; a neighbouring byte can be flagged too, which is why
            // each candidate is checked by key equality.
            var bitmask = matches.inv() and (matches - 0x0101010101010101L) and -0x7f7f7f7f7f7f7f80L


            while (bitmask != 0L) {
                val bitIndex = (bitmask.countTrailingZeroBits() shr 3)
                val candidate = (index + bitIndex) and capacity
                val existingKey = keys[candidate]
                if (existingKey == key) {
                    return candidate
                }
                bitmask =bitmask and bitmask-1
            }


            // An empty slot in the group ends the probe: the key is absent and gets inserted.
            if (group.inv() shl 6 and group and -0x7f7f7f7f7f7f7f80L != 0L) {
                var insertIndex = findInsertSlot(hash1x)
                // Growth is needed only when the budget is spent and the slot is not deleted
                // (254); reusing a deleted slot adds no occupied slot.
                if (growthLeft == 0 && this.control[insertIndex shr 3] shr ((insertIndex and 7) shl 3) and 0xFFL != 254L) {
                    maybeGrow()
                    // After maybeGrow() the insertion slot may have changed.
                    insertIndex = findInsertSlot(hash1x)
                }
                size++
                val newControl = this.control
                // Only filling an empty (128) slot spends growthLeft.
                growthLeft -= if (newControl[insertIndex shr 3] shr ((insertIndex and 7) shl 3) and 0xFFL == 128L) 1 else 0

                newControl[insertIndex shr 3] = (y shl ((insertIndex and 7) shl 3)) or (newControl[insertIndex shr 3] and (0xFFL shl ((insertIndex and 7) shl 3)).inv())
                // Reread because a grow may have replaced the capacity captured before the loop.
                val newCapacity = this.capacity
                val clonedIndex = ((insertIndex - 7) and newCapacity) + (newCapacity and 7)
                newControl[clonedIndex shr 3] = (y shl ((clonedIndex and 7) shl 3)) or (newControl[clonedIndex shr 3] and (0xFFL shl ((clonedIndex and 7) shl 3)).inv())


                return insertIndex.inv()
            }

            probeOffset += 8
            index = (index + probeOffset) and capacity
        }
    }


    /**
     * Walks the same probe as findIndex without inserting; returns the removed value, or null when
     * the key is absent.
     */
    fun remove(key: K): V? {
        val hash = (key?.hashCode() ?: 0) * -0x3361d2af

        val hash3 = hash xor (hash shl 16)
        val hash4 = hash3 ushr 7
        val hash5 = hash3 and 0x7F
        val capacity = capacity
        var index = hash4 and capacity
        var probeOffset = 0

        while (true) {
            val control = control
            val slot = index shr 3
            val shift = (index and 7) shl 3
            val group = (control[slot + 1] shl (64 - shift) and (-shift.toLong() shr 63)) or (control[slot] ushr shift)
            val matches = (hash5 * 0x0101010101010101L) xor group
            var bitmask = matches.inv() and (matches - 0x0101010101010101L) and -0x7f7f7f7f7f7f7f80L


            while (bitmask != 0L) {
                val bitIndex = (bitmask.countTrailingZeroBits() shr 3)
                val candidate = (index + bitIndex) and capacity
                val existingKey = keys[candidate]
                if (existingKey == key) {
                    return removeAt(candidate)
                }
                bitmask =bitmask and bitmask-1
            }

            // An empty slot in the group ends the probe: the key is absent.
            if (group and (group.inv() shl 6) and -0x7f7f7f7f7f7f7f80L != 0L) {
                break
            }

            probeOffset += 8
            index = (index + probeOffset) and capacity
        }

        return null
    }

    fun removeAt(index: Int): V? {
        // growthLeft stays spent because the slot becomes deleted, not empty, and probes must
        // still pass it.
        size--
        control[ index shr 3] = (254L shl ((index and 7) shl 3)) or (control[ index shr 3] and (0xFFL shl ((index and 7) shl 3)).inv())
        val clonedIndex = ((index - 7) and capacity) + (capacity and 7)
        control[clonedIndex shr 3] = (254L shl ((clonedIndex and 7) shl 3)) or (control[clonedIndex shr 3] and (0xFFL shl ((clonedIndex and 7) shl 3)).inv())
        keys[index] = null
        val oldValue = values[index]
        values[index] = null
        @Suppress("UNCHECKED_CAST")
        return oldValue as V?
    }


    fun putAt(key: K, value: V) {
        // A negative result is the inverted fresh slot; an existing key has its value replaced in
        // place.
        val index = findIndex(key).let {if (it < 0) it.inv() else it}
        keys[index] = key
        values[index] = value
    }
}
