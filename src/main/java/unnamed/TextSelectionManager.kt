/*
 * Contract for tracking selectables by Long id, exposed with their SelectionState through
 * selectables next to an anchorId, and for starting, updating and clearing a selection from layout
 * coordinates and positions. updateSelection returns a Boolean result.
 */
package unnamed

interface TextSelectionManager {

    val anchorId: Long
    val selectables: Map<Long, SelectionState>

    fun addSelectable(selectable: OffsetProvider)

    fun removeSelectable(selectableId: Long)

    fun wrapSelectable(selectable: OffsetProvider): OffsetProvider

    fun startSelection(
        layoutCoordinates: LayoutBounds, startPosition: Long,
        adjustment: DragAdjustment,
        isInTouchMode: Boolean
    )

    fun updateSelection(
        layoutCoordinates: LayoutBounds, newPosition: Long,
        previousPosition: Long,
        isStartHandle: Boolean,
        adjustment: DragAdjustment,
        isInTouchMode: Boolean
    ): Boolean

    fun clearSelection()
}
