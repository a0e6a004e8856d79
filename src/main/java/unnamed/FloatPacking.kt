package unnamed

// x goes into the high 32 bits, y into the low 32 bits.
fun pack(
    x: Float,
    y: Float = x
): PackedFloatPair {
    val xBits = java.lang.Float.floatToRawIntBits(x).toLong()
    val yBits = java.lang.Float.floatToRawIntBits(y).toLong()
    // Masking y stops its sign extension from overwriting the x bits.
    return PackedFloatPair(xBits shl 32 or (yBits and 0xFFFFFFFFL))
}
