package unnamed

/**
 * Read-only base of an open-addressing hash map. Lookups compare the eight
 * metadata bytes of a probed group at a time.
 *
 * @param K the type of keys in this map.
 * @param V the type of values in this map.
 **/
sealed class ScatterMap2<K, V> {
    // Capacity of the table, also used as the probe mask
    @JvmField
    internal var _capacity: Int = 0

    // Number of entries in the map
    @JvmField
    internal var _size: Int = 0

    /**
     * One byte per slot, eight per long. A byte below 0x80 is a full slot holding the low 7 hash
     * bits of its key. A byte with bit 7 set and bit 1 clear is empty and ends a probe; other
     * bytes with bit 7 set are passed over.
     */
    @JvmField
    internal var metadata: LongArray = CapacityUtils.bitMask

    /**
     * keys and values use the same slot index as the metadata bytes.
     */
    @JvmField
    internal var keys: Array<Any?> = ArrayUtils2.EMPTY_OBJECTS
    @JvmField
    internal var values: Array<Any?> = ArrayUtils2.EMPTY_OBJECTS

    /**
     * Returns the capacity of this map.
     */
    val capacity: Int get() = _capacity

    /**
     * Returns the number of elements in this map.
     */
    val size: Int get() = _size

    /**
     * Returns `true` if the map is empty, `false` otherwise. The map is empty
     * when it is of size 0.
     */
    val isEmpty: Boolean get() = (_size == 0)

    /**
     * Returns `true` if the map is not empty, `false` otherwise. The map is
     * empty when it is of size 0.
     */
    val isNotEmpty: Boolean get() = _size != 0

    /**
     * Returns `true` if this map contains the specified key, `false` otherwise.
     *
     * @param key The key to look for in the map
     *
     * @return True if the key is in the map, false otherwise
     */
    fun containsKey(key: K): Boolean {
        // Null keys hash as 0. The multiply and xor spread the bits so both the low 7 bits and the
        // upper bits vary.
        val hashCode = (key?.hashCode() ?: 0) * -862048943
        val hash = hashCode xor (hashCode shl 16)
        // The low 7 bits go into the metadata byte; the upper 25 choose where probing starts.
        val hash2 = hash and 0x7F
        // Masking with the capacity wraps offsets only when the capacity has the form 2^n - 1,
        // such as 15.
        val probeMask = _capacity
        var probeOffset = (hash ushr 7) and probeMask
        var probeIndex = 0
        while (true) {
            val metadata = this.metadata
            val slot = probeOffset shr 3
            val shift = (probeOffset and 0x7) shl 3
            // Eight metadata bytes starting at probeOffset
            val group = ((metadata[slot + 1] shl (64 - shift)) and (-shift.toLong() shr 63)) or (metadata[slot] ushr shift)
            val matched = (hash2 * 0x0101010101010101L) xor group
            // Bytes equal to hash2 xor to zero and get bit 7 set here. A byte just above a real
            // match can be flagged falsely; the key comparison rejects it.
            var matches = matched.inv() and (matched - 0x0101010101010101L) and -0x7f7f7f7f7f7f7f80L
            while (matches != 0L) {
                // Trailing zeros / 8 gives the byte within the group. For example, bit 23 is byte
                // 2, so the slot is probeOffset + 2 after masking.
                val index = ((matches.countTrailingZeroBits() shr 3) + probeOffset) and probeMask
                if (keys[index] == key) {
                    return true
                }
                matches = matches and (matches - 1L)
            }
            // An empty slot in the group ends the probe
            if (group and (group.inv() shl 6) and -0x7f7f7f7f7f7f7f80L != 0L) {
                return false
            }
            // The step grows by 8 each round: +8, +16, +24 and so on. The loop has no other exit,
            // so the table must keep at least one empty slot.
            probeIndex += 8
            probeOffset = (probeOffset + probeIndex) and probeMask
        }
    }

    /**
     * Returns `true` if this map is equal to [other].
     *
     * [other] is equal to this map if it is also a [ScatterMap2] of the same size,
     * and if it maps every key of this map to an equal value.
     *
     * @param other The object to compare
     *
     * @return True if the content of this map is the same as the content of [other]
     */
    @Suppress("UNCHECKED_CAST")
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ScatterMap2<*, *>) return false
        other as ScatterMap2<Any?, Any?>
        // With equal sizes, checking that other holds every entry of this map is enough.
        if (other.size != size) return false
        val keys = this.keys
        val values = this.values
        val metadata = this.metadata
        val slice = metadata.size - 2
        for (i in 0..slice) {
            var status = metadata[i]
            // Skips groups without a full slot
            if ((status.inv() shl 7) and status and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                val eightStatusesAgo = i - slice
                val eightStatusesFromNow = eightStatusesAgo.inv() ushr 31
                val stop = 8 - eightStatusesFromNow
                for (j in 0 until stop) {
                    // The low byte is the current slot; a value below 0x80 means it is full.
                    if (status and 0xFFL < 0x80L) {
                        val index = (i shl 3) + j
                        val key = keys[index]
                        val value = values[index]
                        // get returns null both for a missing key and for a null value, so
                        // containsKey decides which it is.
                        if (value == null) {
                            if (other[key] != null || !other.containsKey(key)) {
                                return false
                            }
                        } else if (value != other[key]) {
                            return false
                        }
                    }
                    status = status shr 8
                }
                if (stop != 8) break
            }
            if (i == slice) break
        }
        return true
    }

    /**
     * Compute the hash code for this map. The hash code is the sum over all
     * entries of the key's hash code xor-ed with the value's hash code, using
     * 0 for `null` keys and values.
     *
     * @return A hash code
     */
    override fun hashCode(): Int {
        var hash = 0
        val keys = this.keys
        val values = this.values
        val metadata = this.metadata
        val slice = metadata.size - 2
        for (i in 0..slice) {
            var status = metadata[i]
            // Skips groups without a full slot
            if ((status.inv() shl 7) and status and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                val eightStatusesAgo = i - slice
                val eightStatusesFromNow = eightStatusesAgo.inv() ushr 31
                val stop = 8 - eightStatusesFromNow
                for (j in 0 until stop) {
                    if (status and 0xFFL < 0x80L) {
                        val index = (i shl 3) + j
                        val key = keys[index]
                        val value = values[index]
                        // Summing per entry makes the result independent of slot order.
                        hash += (key?.hashCode() ?: 0) xor (value?.hashCode() ?: 0)
                    }
                    status = status shr 8
                }
                if (stop != 8) break
            }
            if (i == slice) break
        }
        return hash
    }

    /**
     * Returns a string representation of this map. The string representation
     * consists of a list of key-value mappings enclosed in curly brackets
     * ("{}"). Adjacent mappings are separated by the characters ", ". Each
     * key-value mapping is represented by the key followed by an equal sign ("=")
     * followed by the associated value. A key or value that is this map itself
     * is shown as "(this)".
     *
     * @return A string representation of this map
     */
    override fun toString(): String {
        if (isEmpty) return "{}"
        val sb = StringBuilder()
        sb.append('{')
        val keys = this.keys
        val values = this.values
        val metadata = this.metadata
        val slice = metadata.size - 2
        var i = 0
        for (groupIndex in 0..slice) {
            var status = metadata[groupIndex]
            // Skips groups without a full slot
            if ((status.inv() shl 7) and status and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                val eightStatusesAgo = groupIndex - slice
                val eightStatusesFromNow = eightStatusesAgo.inv() ushr 31
                val stop = 8 - eightStatusesFromNow
                for (j in 0 until stop) {
                    if (status and 0xFFL < 0x80L) {
                        val index = (groupIndex shl 3) + j
                        val key = keys[index]
                        val value = values[index]
                        // Printing "(this)" stops a map that contains itself from recursing.
                        sb.append(if (key === this) "(this)" else key)
                        sb.append("=")
                        sb.append(if (value === this) "(this)" else value)
                        i++
                        if (i < _size) {
                            sb.append(',')
                            sb.append(' ')
                        }
                    }
                    status = status shr 8
                }
                if (stop != 8) break
            }
            if (groupIndex == slice) break
        }
        return sb.append('}').toString()
    }

    /**
     * Returns the value to which the specified [key] is mapped, or `null` if this map
     * contains no mapping for the key.
     *
     * @param key The key whose value should be retrieved
     *
     * @return The value mapped by [key] or null if there is no such mapping
     */
    @Suppress("UNCHECKED_CAST")
    operator fun get(key: K): V? {
        // This uses the same probe as containsKey. A null result can also mean the key is stored
        // with a null value.
        val hashCode = (key?.hashCode() ?: 0) * -862048943
        val hash = hashCode xor (hashCode shl 16)
        val hash2 = hash and 0x7F
        val probeMask = _capacity
        var probeOffset = (hash ushr 7) and probeMask
        var probeIndex = 0
        while (true) {
            val metadata = this.metadata
            val slot = probeOffset shr 3
            val shift = (probeOffset and 0x7) shl 3
            // Eight metadata bytes starting at probeOffset
            val group = ((metadata[slot + 1] shl (64 - shift)) and (-shift.toLong() shr 63)) or (metadata[slot] ushr shift)
            val matched = (hash2 * 0x0101010101010101L) xor group
            var matches = matched.inv() and (matched - 0x0101010101010101L) and -0x7f7f7f7f7f7f7f80L
            while (matches != 0L) {
                val index = ((matches.countTrailingZeroBits() shr 3) + probeOffset) and probeMask
                if (keys[index] == key) {
                    return values[index] as V
                }
                matches = matches and (matches - 1L)
            }
            // An empty slot in the group ends the probe
            if (group and (group.inv() shl 6) and -0x7f7f7f7f7f7f7f80L != 0L) {
                return null
            }
            probeIndex += 8
            probeOffset = (probeOffset + probeIndex) and probeMask
        }
    }
}
