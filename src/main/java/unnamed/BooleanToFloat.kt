/*
 * Maps true to 1f and false to 0f through an extension.
 */
package unnamed

fun Boolean.asFloat(): Float = convertToFloat(this)

private fun convertToFloat(value: Boolean): Float = if (value) {
    1f
} else {
    0f
}
