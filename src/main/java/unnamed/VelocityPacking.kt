package unnamed

val maxValue = Float.MAX_VALUE

/**
 * Packs [value] into the upper and [velocity] into the lower 32 bits of a Long.
 *
 * @return a packed long value
 */
fun pack(
    value: Float,
    velocity: Float
): Long {
    val xVal = value.toRawBits().toLong() shl 32
    // The mask stops a negative velocity's sign extension from overwriting the value bits.
    val yVal = velocity.toRawBits().toLong() and 0xffffffffL
    return PackedOffset.packedValue(xVal or yVal)
}
