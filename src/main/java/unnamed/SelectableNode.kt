/*
 * Draws and tracks the text selection for one selectable, identified by selectableId. Layout
 * callbacks replace params with copies holding the latest coordinates and text layout. The gesture
 * modifier and the offset tracker read params through lambdas, so they see the current values.
 * start registers a tracker whose offset provider becomes the anchor that draw clamps to, and stop
 * and dispose clear it.
 */
package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.TextLayoutResult

class SelectableNode(
    private val selectableId: Long,
    private val selectionRegistrar: TextSelectionManager,
    private val backgroundSelectionColor: Color,
    private var params: TextSelectionState = TextSelectionState.empty,
) : Lifecycle {

    private var handle: OffsetProvider? = null

    /**
     * The lambda reads the coordinates when the gesture needs them, not when the node is built.
     */
    val modifier: Modifier = dragGesture(selectionRegistrar, selectableId) {
        params.layoutCoordinates
    }.applySelectionRegistrar(selectionRegistrar)

    fun draw(drawScope: DrawScope) {
        val selectable = selectionRegistrar.selectables[selectableId] ?: return
        // The handles are ordered so that firstOffset belongs to the handle marked first. Equal
        // offsets mean an empty selection, so nothing is drawn.
        val firstOffset = if (selectable.isStartHandleFirst) {
            selectable.startHandle
        } else {
            selectable.endHandle
        }.offset
        val secondOffset = if (selectable.isStartHandleFirst) {
            selectable.endHandle
        } else {
            selectable.startHandle
        }.offset
        if (firstOffset == secondOffset) {
            return
        }
        val anchor = handle?.offset ?: 0
        // Both offsets are raised to at least the anchor. For example, offsets 3 and 10 with
        // anchor 5 become 5 and 10. With no handle the anchor is 0.
        val firstValue = firstOffset.coerceAtLeast(anchor)
        val secondValue = secondOffset.coerceAtLeast(anchor)

        val path = params.getSelectionBounds(firstValue, secondValue) ?: return

        // With visible text the path is clipped to the draw area, and the canvas and draw size are
        // restored afterwards so later drawing is unaffected.
        if (params.hasVisibleText) {
            val width = drawScope.size.width
            val height = drawScope.size.height
            val previousDrawSize = drawScope.drawContext.size
            drawScope.drawContext.canvas.save()
            drawScope.drawContext.transform.clipRect(0f, 0f, width, height, ClipOp.Intersect)
            drawScope.drawPath(path, backgroundSelectionColor)
            drawScope.drawContext.canvas.restore()
            drawScope.drawContext.size = previousDrawSize
        } else {
            drawScope.drawPath(path, backgroundSelectionColor)
        }
    }

    override fun start() {
        handle = selectionRegistrar.wrapSelectable(
            LastVisibleOffsetTracker(
                selectableId = selectableId,
                coordinatesCallback = { params.layoutCoordinates },
                layoutResultCallback = { params.textLayoutResult },
            )
        )
    }

    override fun stop() {
        handle?.let { offsetProvider ->
            selectionRegistrar.addSelectable(offsetProvider)
            handle = null
        }
    }

    override fun dispose() {
        handle?.let { offsetProvider ->
            selectionRegistrar.addSelectable(offsetProvider)
            handle = null
        }
    }

    fun onGloballyPositioned(coordinates: LayoutCoordinates) {
        params = params.copyWith(layoutCoordinates = coordinates)
        selectionRegistrar.removeSelectable(selectableId)
    }

    fun onTextLayout(textLayoutResult: TextLayoutResult) {
        params = params.copyWith(textLayoutResult = textLayoutResult)
    }
}
