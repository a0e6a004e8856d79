/*
 * Placeable with a fixed measured size that ignores placement and has no alignment line position.
 */
package unnamed

import androidx.compose.ui.graphics.GraphicsLayerScope

private class FixedSizeLayout(width: Int, height: Int) : Placeable() {
    init {
        // Set the dimensions
        setMeasuredSize(IntSizeUtils.packIntSize(width, height))
    }

    override fun placeAt(position: Long, zIndex: Float, layerBlock: ((GraphicsLayerScope.() -> Unit)?)) {
        // no op
    }

    override fun Y(alignmentLine: AlignmentLine): Int {
        // Int.MIN_VALUE is returned for every alignment line.
        return Int.MIN_VALUE
    }
}
