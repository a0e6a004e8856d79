package unnamed

/**
 * View contract that a presenter drives for this screen.
 */
interface TodoView : BaseView {
    fun setSwitchChecked(isChecked: Boolean)
    fun setProgressShown(isShown: Boolean)
    fun showMessage(message: String)
    fun showError()
    fun setButtonShown(isShown: Boolean)
    fun setOptionChecked(isChecked: Boolean)
    fun close()
}
