package unnamed

/**
 * Node marking the tail that records whether it is currently attached.
 */
internal class TailModifierNode : androidx.compose.ui.e.c() {
    init {
        Z1(0)
    }

    /**
     * Set true in T1 and false in U1; readable but not writable from outside.
     */
    var attached = false
        private set

    override fun T1() {
        attached = true
    }

    override fun U1() {
        attached = false
    }

    override fun toString(): String = "<tail>"
}
