package unnamed

/**
 * Example: lane 2, span 3 packs to 0x0000000200000005.
 */
internal object LaneSpanPacker {
    private inline fun Long.asPacked(): Long = this

    /**
     * Packs the lane into the upper 32 bits and lane + span into the lower 32 bits.
     */
    fun packLaneAndSpan(lane: Int, span: Int): Long =
        (lane.toLong() shl 32 or ((span + lane).toLong() and 0xffffffffL)).asPacked()
}
