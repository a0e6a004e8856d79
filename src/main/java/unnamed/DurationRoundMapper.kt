/*
 * Builds a new packed size from the input's height alone, passing that height and 0 to
 * IntSizeUtils.packIntSize.
 */
package unnamed

internal object DurationRoundMapper:Function1<PackedIntSize,PackedIntSize>{
    override fun invoke(it: PackedIntSize): PackedIntSize {
        return PackedIntSize(
                convert(it.packedValue)
        )
    }

    /**
     * Works on the raw Long; invoke unwraps and rewraps it.
     */
    fun convert(r: Long): Long {
        return IntSizeUtils.packIntSize(PackedIntSize(r).height,0)


    }
}
