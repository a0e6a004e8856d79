package unnamed

/**
 * Loading, empty and content states the screen switches between.
 */
interface CompletedTasksView: BaseView {

    fun showLoading()
    fun showEmpty()
    fun showContent()
    fun hideLoading()
}
