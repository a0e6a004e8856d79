package unnamed

/** The realtime points' analytics: told each time the map shows or hides them, and why. */
interface VisibilityCallback {
    fun onVisibilityChanged(isVisible: Boolean, type: String)
}
