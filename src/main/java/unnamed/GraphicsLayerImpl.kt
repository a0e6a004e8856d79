/*
 * Declares what a graphics layer backend must do: record and draw content, take position and size,
 * and map points and bounds through its matrix or the inverse. It must also support being
 * invalidated, discarded or destroyed.
 */
package unnamed

interface GraphicsLayerImpl {
    fun draw(canvas: ComposeCanvas)
    fun discard()
    fun hasPointInLayer(position: Long): Boolean
    fun record(scope: androidx.compose.ui.graphics.e, layoutDirection: LayoutDirection, density: Density)
    fun getMatrix(matrix: FloatArray)
    fun getInverseMatrix(matrix: FloatArray)
    fun invalidate()
    fun setPosition(position: Long)
    fun setSize(size: Long)
    fun mapOffset(point: Long, inverse: Boolean): Long
    fun mapBounds(rect: MutableRect, inverse: Boolean)
    fun drawInto(drawBlock: (ComposeCanvas) -> Unit, invalidateParentLayer: () -> Unit)
    fun destroy()
}
