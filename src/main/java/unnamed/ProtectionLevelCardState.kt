package unnamed

/**
 * The protection level card's handle (the main screen's `cardState`): the card (`ProtectionLevelView`) sets its
 * listener, and [animate] (the screen's `AnimateLevel` action) makes it blink its level colour.
 */
class ProtectionLevelCardState {

    private var listener: (() -> Unit)? = null

    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

    fun animate() {
        listener?.invoke()
    }
}
