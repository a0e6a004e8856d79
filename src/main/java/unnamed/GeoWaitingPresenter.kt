/*
 * Reloads the current child through the interactor and refreshes the view, and offers search and
 * support actions. The update runs on the Rx schedulers; success clears the selected child and
 * refreshes the view, while failure logs and shows a common error toast. Both actions send
 * analytics first, then reset navigation or open support with the error point the analytics also
 * carry.
 */
package unnamed

import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.family.parent.Child
import org.nordatra.strings.R

class GeoWaitingPresenter(
    dependency: Dependency,
    private val toastManager: ToastManager,
    private val childrenUtils: ChildRepository2,
    private val childrenInteractor: ChildrenInteractor,
    private val supportStarter: SupportStarter
) : BasePresenter<Refreshable2>(dependency) {

    /**
     * Sent both in the help analytics and to openSupport, so the two report the same point.
     */
    private val waitingErrorPoint = "first_session_geo_waiting_error"

    private fun loadGeoForChild(child: Child) {
        // Work runs on the subscribe scheduler and callbacks on the observe scheduler, where the
        // view is touched.
        val disposable = childrenInteractor.updateChild(child)
            .subscribeOn(RxSchedulers.subscribeScheduler())
            .observeOn(RxSchedulers.observeScheduler())
            .subscribe({ onGeoLoadFinished() }, { exception ->
                Logger.e(exception)
                toastManager.showToast(R.string.app_error_common)
            })

        // Kept with the presenter's other subscriptions so it can be disposed with them.
        addDisposable(disposable)
    }

    private fun onGeoLoadFinished() {
        // The selection is cleared before the view refreshes.
        childrenUtils.selectChild(null)
        view?.refresh()
    }

    private fun sendHelpAnalytics() {
        tracker.track(AnalyticsEvent.Map.create("pingo_screen_load_geo_failed_clicked_help"))
        tracker.track(
            AnalyticsEvent.Map(
                "open_support_chat_list",
                mapOf(
                    "previousScreen" to "FailFirstLocationAwaitScreen",
                    "pt" to waitingErrorPoint
                ),
                true
            )
        )
    }

    fun onSearchClicked() {
        tracker.track(AnalyticsEvent.Empty("pingo_screen_load_geo_failed_clicked_search"))
        navigator?.resetNavigation()
    }

    fun onSupportClicked() {
        sendHelpAnalytics()
        // Analytics are sent before support opens.
        supportStarter.openSupport(waitingErrorPoint)
    }

    fun loadGeoLocation() {
        // Uses whichever child the repository returns at call time.
        loadGeoForChild(childrenUtils.getChild())
    }
}
