package unnamed

/**
 * Adds an enable toggle on top of BaseView.
 */
interface Switchable : BaseView {
    fun setEnabled(isEnabled: Boolean)
}
