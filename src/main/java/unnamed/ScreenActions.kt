package unnamed

/**
 * Adds refresh on top of the inherited pointer event handling.
 */
interface ScreenActions : PointerEventHandler {
    fun refresh()
}
