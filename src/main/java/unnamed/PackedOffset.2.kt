package unnamed

/**
 * For example, 0x3F80000040000000 gives x = 1.0f and y = 2.0f.
 */
@JvmInline
value class PackedOffset(
    val packedValue: Long
) {

    // high 32 bits hold the x coordinate
    val x: Float
        get() = Float.fromBits((packedValue shr 32).toInt())

    // low 32 bits hold the y coordinate
    val y: Float
        get() = Float.fromBits((packedValue and 0xFFFFFFFFL).toInt())
}
