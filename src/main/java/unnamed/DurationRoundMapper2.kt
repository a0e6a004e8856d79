/*
 * Builds a new packed size from the input's height alone, passing that height and 0 to
 * IntSizeUtils.packIntSize.
 */
package unnamed

internal object DurationRoundMapper2:Function1<PackedIntSize,PackedIntSize>{
        override fun invoke(p1: PackedIntSize): PackedIntSize {
           return PackedIntSize(
                   DurationRoundMapper2.convert(p1.packedValue)
               )
    }

    fun convert(r: Long): Long {
        return  IntSizeUtils.packIntSize(PackedIntSize(r).height,0)


    }
}
