/*
 * Maps a font weight and style to a Typeface style integer: bold when the weight is at least the
 * bold weight, and italic when the style matches; for example, bold and italic gives 3.
 */
package unnamed

fun xi4.a.getAndroidBoldWeight(): xi4 {
    return j()
}

// Same values as the android.graphics.Typeface style constants.
fun resolveStyleIndex(isBold: Boolean, isItalic: Boolean): Int {
    return when {
        isBold && isItalic -> 3
        isBold -> 1
        isItalic -> 2
        else -> 0
    }
}

fun toAndroidTypefaceStyle(fontWeight: xi4, fontStyle: Int): Int {
    val isBold = fontWeight >= xi4.b.getAndroidBoldWeight()
    val isItalic = si4.f(fontStyle, si4.b.a())

    return resolveStyleIndex(isBold, isItalic)
}
