package unnamed

/**
 * How the paywalls' container presents its content: a popup card, the full screen (drawn behind the
 * system bars when edge to edge) or a bottom sheet (its handle highlighted or not, full height or
 * wrapping its content).
 */
sealed class PaywallsContainerType {

    object PopUp : PaywallsContainerType()

    class Fullscreen(private val edgeToEdge: Boolean) : PaywallsContainerType() {
        fun isEdgeToEdge(): Boolean = edgeToEdge
    }

    class BottomSheet(
        private val handleHighlighted: Boolean,
        private val fullHeight: Boolean,
    ) : PaywallsContainerType() {
        fun isHandleHighlighted(): Boolean = handleHighlighted
        fun isFullHeight(): Boolean = fullHeight
    }

    /** The full screen covers what is behind it, so it needs no dim. */
    fun isDimDisabled(): Boolean = this is Fullscreen
}
