/*
 * Keeps one optional ItemAnimation per placeable of a measured grid item, along with the item's
 * lane, span and cross-axis offset. updateSlots resizes the array to the current placeable count.
 * It releases animations that fall off the end or whose placeable lost its specs, and creates or
 * refreshes the rest from each placeable's parent data.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

private class GridSlotHolder(
    var lane: Int,
    var span: Int,
    var crossAxisOffset: Int,
) {
    var slots : Array<ItemAnimation?> = emptyItemAnimations()
        private set

    fun updateSlots(
        positionedItem: MeasuredItem,
        scope: CoroutineScope,
    ) {
        // Release before copyOf truncates the array. For example, going from 3 placeables to 2
        // releases slot 2 first, because once the array is resized that animation could no longer
        // be reached.
        for (i in positionedItem.placeablesCount() until slots.size) {
            slots[i]?.release()
        }
        if (slots.size != positionedItem.placeablesCount()) {
            slots = slots.copyOf(positionedItem.placeablesCount())
        }
        // update values for the currently present nodes
        for (i in 0 until positionedItem.placeablesCount()) {
            val measurable = findAnimationSpecs(positionedItem.getParentData(i))
            if (measurable == null) {
                slots[i]?.release()
                slots[i] = null
            } else {
                val slot = slots[i] ?: ItemAnimation(scope).also { slots[i] = it }
                slot.setPlacementSpec(measurable.placementSpec())
                slot.setAppearanceSpec(measurable.appearanceSpec())
            }
        }
    }
}
