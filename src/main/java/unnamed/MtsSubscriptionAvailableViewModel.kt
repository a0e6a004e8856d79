package unnamed

import androidx.lifecycle.ViewModel

/**
 * The MTS Junior offer: activating goes on to the MTS web sign-in, closing leaves the flow. Each
 * step is reported with where the flow was opened from.
 */
class MtsSubscriptionAvailableViewModel(
    private val fragmentContext: MtsSubscriptionAvailableScreenContext,
    private val mtsRouter: MtsScreenRouter,
    private val analyticsFacade: MtsJuniorAnalyticsTracker,
) : ViewModel() {

    init {
        analyticsFacade.trackOpen(fragmentContext.referrer)
    }

    fun onSubscribeClicked() {
        analyticsFacade.trackNext(fragmentContext.referrer)
        mtsRouter.showWebSso(LaunchTarget.DEFAULT_DEEPLINK, fragmentContext.referrer)
    }

    fun onCloseClicked() {
        analyticsFacade.trackClose(fragmentContext.referrer)
        mtsRouter.finishActivity()
    }
}
