package unnamed

import androidx.compose.ui.graphics.g_2

// Packs the raw bits of both floats into one long: x in the high half, y in the low half
fun packFloatPair(
    pivotFractionX: Float,
    pivotFractionY: Float
): Long {
    val x = pivotFractionX.toRawBits().toLong()
    val y = pivotFractionY.toRawBits().toLong()
    // Example: -1f has bits 0xBF800000, and without the mask its sign-extended upper bits would
    // overwrite x.
    val value = (x shl 32) or (y and 0xffffffffL)
    return g_2.c(value)
}
