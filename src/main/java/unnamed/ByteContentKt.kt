/*
 * Passes the whole array, from offset 0 up to its size, to e.
 */
package unnamed

fun byteContentOf(
    content: ByteArray,
): gr0 {
    return e(content, 0, content.size)
}
