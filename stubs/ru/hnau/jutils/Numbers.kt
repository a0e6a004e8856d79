// Stand-in for the ru.hnau jutils library (no registry serves it): only the members the app calls.
package ru.hnau.jutils

/** The value [position] (0 to 1) of the way from [from] to [to]. */
fun getIntInterInts(from: Int, to: Int, position: Float): Int = from + ((to - from) * position).toInt()

fun getFloatInterFloats(from: Float, to: Float, position: Float): Float = from + (to - from) * position
