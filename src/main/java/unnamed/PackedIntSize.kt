/*
 * Packs an integer width and height into one Long: width in the low 32 bits, height in the high 32
 * bits, so ZERO has both equal to zero.
 */
package unnamed

import kotlin.jvm.JvmInline

@JvmInline
internal value class PackedIntSize private constructor(val packedValue: Long) {
    // lower 32 bits
    val width: Int
        get() = (packedValue and 0xFFFFFFFF).toInt()

    // upper 32 bits
    val height: Int
        get() = (packedValue shr 32).toInt()

    override fun toString(): String {
        return "$height x $width"
    }

    companion object {
        val ZERO = PackedIntSize(0L)
    }
}
