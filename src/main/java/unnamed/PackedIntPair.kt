package unnamed

/**
 * A pair of two integers packed manually into a [Long]: the first element in the upper 32
 * bits and the second element in the lower 32 bits.
 * Provides properties for easier access to either element.
 */
@r76
@JvmInline
internal value class PackedIntPair(private val packedValue: Long) {

    /**
     * toInt keeps only the upper 32 bits, read as a signed x.
     */
    val x get() = (packedValue shr 32).toInt()

    /**
     * The mask keeps the low 32 bits, and toInt reads them as signed, so 0xFFFFFFFF gives -1.
     */
    val y get() = (packedValue and 0xFFFFFFFFL).toInt()

    operator fun component1(): Int = x

    operator fun component2(): Int = y

    fun copy(x: Int = this.x, y: Int = this.y): PackedIntPair = IntPacking.pack(x, y)

    override fun toString() = "($x, $y)"

    companion object {
        val zero = IntPacking.pack(0, 0)
    }
}
