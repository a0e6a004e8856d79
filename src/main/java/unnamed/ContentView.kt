/*
 * View contract for a screen that shows loading or an error, and closes.
 */
package unnamed

internal interface ContentView : MvpView<ContentPresenter> {

    fun showLoading()

    fun showError()

    fun hideLoading()

    fun close()
}
