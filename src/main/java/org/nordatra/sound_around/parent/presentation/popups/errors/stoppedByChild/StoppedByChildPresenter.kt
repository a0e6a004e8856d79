/*
 * On attach, logs a shown event and builds a title for the current child, choosing between two
 * string resources by its isBoy flag. Each later user action is then mapped to an analytics event:
 * back and close also close the view, and the question opens a link from the config.
 */
package org.nordatra.sound_around.parent.presentation.popups.errors.stoppedByChild

import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.child.api.ChildProvider
import org.nordatra.config.ConfigProvider
import org.nordatra.sound_around.parent.LiveAnalytics
import org.nordatra.sound_around.parent.R

class StoppedByChildPresenter(
    dependency: BasePresenterDependency,
    private val childProvider: ChildProvider,
    private val liveAnalytics: LiveAnalytics,
    private val configProvider: ConfigProvider
) : BasePresenter<StoppedByChildContract.View>(dependency), StoppedByChildContract.Presenter {

    override fun attach(view: StoppedByChildContract.View) {
        super<BasePresenter>.attach(view)

        liveAnalytics.trackStoppedByChildShown()
        displayTitle()
    }

    private fun displayTitle() {
        // Requires a current child: if it is null, the !! throws here and no title is shown.
        val str = if (childProvider.current!!.isBoy) {
            R.string.stopped_by_child_title_he
        } else {
            R.string.stopped_by_child_title_she
        }

        // An empty or whitespace-only name is replaced by a placeholder string before it is
        // formatted into the title.
        val name = childProvider.current!!.name.ifBlank {
            context.getString(R.string.empty_child_name_placeholder)
        }

        view?.displayTitle(context.getString(str, name))
    }

    override fun onBackPressed() {
        liveAnalytics.trackStoppedByChildClosed()
        view?.close()
    }

    override fun onCloseBtnClicked() {
        liveAnalytics.trackStoppedByChildClosed()
        view?.close()
    }

    /**
     * Only records the close; unlike back and the close button, it never calls view.close().
     */
    override fun onSwiped() {
        liveAnalytics.trackStoppedByChildClosed()
    }

    override fun onQuestionClicked() {
        liveAnalytics.trackStoppedByChildHelpClicked()
        view?.openWebPage(configProvider.config.blogSoundStopLink)
    }
}
