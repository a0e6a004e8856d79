/*
 * Top-level shortcuts that forward numeric conversions and a float maximum to MathBase, so callers
 * need not reference MathBase directly.
 */
package unnamed

fun toInt(value: Int): Int = MathBase.toInt(value)
fun toIntFromLong(value: Long): Int = MathBase.toIntFromLong(value)
fun max(v1: Float, v2: Float): Float = MathBase.max(v1, v2)
fun toIntFromDouble(value: Double): Int = MathBase.toIntFromDouble(value)
fun toIntFromFloat(value: Float): Int = MathBase.toIntFromFloat(value)
fun toLongFromDouble(value: Double): Long = MathBase.toLongFromDouble(value)
fun toLongFromFloat(value: Float): Long = MathBase.toLongFromFloat(value)
