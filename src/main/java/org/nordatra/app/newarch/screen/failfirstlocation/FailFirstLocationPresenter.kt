/*
 * Handles the three actions of a screen whose analytics events name a failed geo load: opening
 * support chat, going back to search, and deleting the currently selected child. Deletion runs the
 * interactor's call on the networking scheduler and delivers the result on the main thread. The
 * subscription is tied to the presenter's lifetime through disposeOnCleared. On success the
 * selection is cleared before the view relaunches; on failure the error is logged and a generic
 * toast is shown.
 */
package org.nordatra.app.newarch.screen.failfirstlocation

import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.mvp.main_activity.ToastManager
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.support.api.SupportStarter
import timber.log.Timber

class FailFirstLocationPresenter(
    dependency: BasePresenterDependency,
    private val toastManager: ToastManager,
    private val childrenUtils: ChildrenUtils,
    private val childrenInteractor: ChildrenInteractor,
    private val supportStarter: SupportStarter
) : BasePresenter<FailFirstLocationContract.View>(dependency), FailFirstLocationContract.Presenter {

    /**
     * Passed to SupportStarter as the chat source and sent as the "pt" parameter of the chat
     * analytics event, so both report the same screen id.
     */
    private val screenAnalyticsName: String = "first_session_geo_waiting_error"

    override fun onShowIntercome() {
        // Tracking runs before openChat, so both events are sent before the chat opens.
        trackOpenChat()
        supportStarter.openChat(screenAnalyticsName)
    }

    override fun onSearchClick() {
        analytics.track(AnalyticsEvent.Empty("pingo_screen_load_geo_failed_clicked_search"))
        // navigator is nullable; without one, the click is still tracked but no navigation
        // happens.
        navigator?.goBack()
    }

    override fun onTrashClick() {
        // The view passes no child, so this removes whichever child ChildrenUtils reports as
        // selected at the moment of the click.
        removeChild(childrenUtils.getSelectedChild())
    }

    private fun removeChild(child: Child) {
        childrenInteractor.removeChild(child)
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe(
                {
                    // Clears the selection before relaunch so the restarted view does not find the
                    // removed child still selected.
                    childrenUtils.selectChild(null)
                    // view is nullable, so the relaunch is skipped if no view is attached when the
                    // result arrives.
                    view?.relaunch()
                },
                { exception ->
                    Timber.e(exception)
                    // The selection is left unchanged here, so tapping trash again retries
                    // removing the same child.
                    toastManager.showToast(R.string.app_error_common)
                })
            .disposeOnCleared()
    }

    private fun trackOpenChat() {
        with(analytics){
            // Each chat open sends two events: a wrapped action for the button click, then
            // open_support_chat_list carrying the previous screen name and the screen id.
            track(AnalyticsEvent.Map.wrapToAction("pingo_screen_load_geo_failed_clicked_help"))
            track(
                AnalyticsEvent.Map(
                    "open_support_chat_list",
                    mapOf(
                        "previousScreen" to "FailFirstLocationAwaitScreen",
                        "pt" to screenAnalyticsName
                    ),
                    true
                )
            )
        }
    }
}
