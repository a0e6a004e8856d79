package unnamed

/**
 * A mutable set of ints backed by an open-addressing hash table.
 */
internal class GrowableHashTable(initialCapacity: Int) : ks5() {
    private var growthLeft = 0

    init {
        // Zero passes this check and produces storage with no slots.
        require(initialCapacity >= 0) { "Capacity must be a positive value." }
        val growthTarget = CapacityUtils.growthTarget(initialCapacity)
        initStorage(growthTarget)
    }

    private fun updateGrowthLeft() {
        val loadFactorThreshold = CapacityUtils.resizeThreshold(b())
        growthLeft = loadFactorThreshold - d
    }

    private fun allocateControl(powerTwoCapacity: Int) {
        val array: LongArray
        if (powerTwoCapacity == 0) {
            array = CapacityUtils.bitMask
        } else {
            // Control bytes rounded up to whole longs
            val iterations = ((powerTwoCapacity + 1 + 7 + 7) and 7.inv()) shr 3
            array = LongArray(iterations)
            // Every control byte starts as 0x80
            array.fill(-9187201950435737472L)
        }
        a = array

        // Set the control byte at index powerTwoCapacity to the 0xFF sentinel
        val lastGroupW = powerTwoCapacity shr 3
        val m = 0xFFL shl ((powerTwoCapacity and 7) shl 3)
        // Clears that byte and ORs in 0xFF, so capacity 7 lands in byte 7 of long 0.
        array[lastGroupW] = array[lastGroupW] and m.inv() or m
        updateGrowthLeft()
    }

    private fun initStorage(capacity: Int) {
        val powerTwoCapacity =
            if (capacity > 0) maxOf(7, CapacityUtils.smearRightBits(capacity)) else 0
        c = powerTwoCapacity
        allocateControl(powerTwoCapacity)
        b = IntArray(powerTwoCapacity)
    }
}
