/*
 * Rounds a Float to the given number of digits, going up when the dropped fraction is at least
 * 0.5, and returns it as text; 2.5f with 0 digits gives "3".
 */
package unnamed

import kotlin.math.pow

internal fun Float.roundToDigits(digits: Int): String {
    val points = digits.coerceAtLeast(0)
    val pow = 10f.pow(points)
    val whole = (this * pow).toInt()
    val decimals = (this * pow) - whole.toFloat()
    val rounded = if (decimals >= 0.5f) {
        (whole + 1).toFloat() / pow
    } else {
        whole.toFloat() / pow
    }
    return if (points > 0) {
        rounded.toString()
    } else {
        rounded.toInt().toString()
    }
}
