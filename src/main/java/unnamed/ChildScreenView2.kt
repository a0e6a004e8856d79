package unnamed

import org.nordatra.base.mvp.MvpView

/**
 * View contract for a child screen, adding name, progress, content and navigation calls to
 * MvpView.
 */
interface ChildScreenView2 : MvpView {

    fun showName(name: String)

    fun openScreen(childId: String, screenName: String)

    fun showProgress()

    fun showContent()

    fun close()
}
