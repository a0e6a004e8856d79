/*
 * Declares the view calls for switching between loading, empty and content states.
 */
package unnamed

import org.nordatra.base.mvp.MvpView

interface CompletedTasksView: MvpView {

    fun showLoading()
    fun showEmpty()
    fun showContent()
    fun hideLoading()
}
