/*
 * View contract a presenter drives: switch, option and button visibility, progress, messages,
 * errors and closing.
 */
package unnamed

import org.nordatra.base.mvp.MvpView

interface TodoView : MvpView {
    fun setSwitchChecked(isChecked: Boolean)
    fun setProgressShown(isShown: Boolean)
    fun showMessage(message: String)
    fun showError()
    fun setButtonShown(isShown: Boolean)
    fun setOptionChecked(isChecked: Boolean)
    fun close()
}
