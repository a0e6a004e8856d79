/*
 * Wraps a Byte that compares and prints as 0 to 255 by masking with 0xFF, so a stored -1 prints as
 * 255 and sorts above 127.
 */
package unnamed

@JvmInline
public value class UnsignedByte
@PublishedApi
internal constructor(
    private val data: Byte
) : Comparable<UnsignedByte> {

    // Compared as unsigned values.
    override fun compareTo(other: UnsignedByte): Int =
        (data.toInt() and 0xFF).compareTo(other.data.toInt() and 0xFF)

    override fun toString(): String = (data.toInt() and 0xFF).toString()

    public companion object
}
