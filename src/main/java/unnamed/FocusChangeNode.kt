/*
 * Reports a Compose node's layout coordinates to a callback while the node is focused and
 * attached. When focus is lost, or when the node detaches while focused, the callback receives
 * null instead. Focus events and coordinate updates share isFocused and the last coordinates. A
 * callback exists only while Q1() is true; otherwise every notification is skipped.
 */
package unnamed

internal class FocusChangeNode :
    androidx.compose.ui.e.c(),
    FocusEventNode,
    CoordinatesListener {
    private var isFocused: Boolean = false
    private var coordinates: LayoutCoordinates? = null

    fun focusChange(isFocused: Boolean) {
        // Repeated focus states are ignored, so callbacks fire only on a change.
        if (isFocused == this.isFocused) return
        if (isFocused) {
            notifyIfFocused()
        } else {
            val function = callback()
            if (function != null) {
                function(null)
            }
        }
        this.isFocused = isFocused
    }

    override fun onCoordinatesChanged(coordinates: LayoutCoordinates) {
        this.coordinates = coordinates
        if (!this.isFocused) return
        if (coordinates.isAttached) {
            notifyIfFocused()
        } else {
            val function = callback()
            if (function != null) {
                function(null)
            }
        }
    }

    private fun callback() =
        if (Q1()) toCallback(FocusCallbackFactory.create())
        else null

    private fun notifyIfFocused() {
        val coordinates = this.coordinates
        if (coordinates != null && coordinates.isAttached) {
            val callback = callback()
            if (callback != null) {
                callback(coordinates)
            }
        }
    }
}
