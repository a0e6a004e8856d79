/*
 * Places a popup at a handle's location measured from the anchor's top-left corner. The handle
 * position comes from HandlePositionProvider; when it is unspecified, the last position is reused
 * so the popup does not jump. The x coordinate is shifted left by none, half or all of a value
 * read from the packed popup content size, chosen by the reference point.
 */
package unnamed

internal class PopupPositionProvider2(
    private val handleReferencePoint: HandleReferencePoint,
    private val positionProvider: HandlePositionProvider,
) : PositionProvider {
    private var lastPosition = Offset.c()

    override fun calculatePosition(
        anchorBounds: IntBounds,
        windowSize: Long,
        layoutDirection: LayoutDirection,
        popupContentSize: Long,
    ): Long {
        var position = positionProvider.position()
        if (!position.isSpecified()) {
            position = lastPosition
        }
        lastPosition = position

        val xPadding = when(handleReferencePoint) {
            HandleReferencePoint.TopLeft -> 0
            HandleReferencePoint.TopMiddle -> PackedIntSize.getHeight(popupContentSize) / 2
            HandleReferencePoint.TopRight -> PackedIntSize.getHeight(popupContentSize)
        }

        // Float coordinates are turned into ints and packed, then unpacked below.
        val intPosition = IntPairPacker.pack(
            MathUtils.toIntFromFloat(position.o()),
            MathUtils.toIntFromFloat(position.p())
        )

        // Example: anchor left 100 and top 50, handle at (30.0, 20.0), TopMiddle with a packed
        // value of 40 gives x 100 + 30 - 20 = 110 and y 70.
        return IntPairPacker.pack(
            anchorBounds.left() + PackedIntPair.unpackX(intPosition) - xPadding,
            anchorBounds.top() + PackedIntPair.unpackY(intPosition)
        )
    }
}
