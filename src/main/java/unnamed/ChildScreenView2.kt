package unnamed

/**
 * View contract for a child screen, adding name, progress, content and navigation calls to
 * BaseView.
 */
interface ChildScreenView2 : BaseView {

    fun showName(name: String)

    fun openScreen(childId: String, screenName: String)

    fun showProgress()

    fun showContent()

    fun close()
}
