/*
 * Holds width and height sizes with their DimensionInfo; only widthSize is public.
 */
package unnamed

class SizeInfo(
    val widthSize: Int,
    private val heightSize: Int,
    private val widthInfo: DimensionInfo,
    private val heightInfo: DimensionInfo,
)
