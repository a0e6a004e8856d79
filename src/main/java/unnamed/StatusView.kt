package unnamed

/**
 * Adds loading and error display calls to BaseView, without defaults.
 */
interface StatusView : BaseView {
    fun hideLoading()

    fun showError(message: String)

    fun showLoading()
}
