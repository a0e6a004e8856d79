/*
 * Converts between dp and sp by one fixed factor: with scale 2, 10 dp gives 5 sp.
 */
package unnamed

data class LinearFontScaleConverter(
    private val fontScale: Float,
) : FontScaleConverter {
    override fun convertDpToSp(dp: Float): Float = dp / fontScale

    override fun convertSpToDp(sp: Float): Float = sp * fontScale
}
