package unnamed

import org.nordatra.base.mvp.MvpView

/**
 * Adds loading and error display calls to MvpView, without defaults.
 */
interface StatusView : MvpView {
    fun hideLoading()

    fun showError(message: String)

    fun showLoading()
}
