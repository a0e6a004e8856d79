/*
 * Base for pointer event handlers that process events per pass and bounds, and reset.
 */
package unnamed

abstract class PointerInputNode {
    var nodeCoordinator: LayoutCoordinates? = null

    open val isEnabled: Boolean get() = false

    abstract val canHandle: Boolean

    abstract fun onPointerEvent(pointerEvent: PointerInputEventData, pass: StartupStage, bounds: Long)

    abstract fun reset()
}
