package unnamed

import org.nordatra.base.mvp.MvpView

/** The family code screen as its presenter drives it: the error under the code and the progress. */
interface FamilyConnectView : MvpView {
    fun showError(text: String)

    fun setProgressVisible(isVisible: Boolean)
}
