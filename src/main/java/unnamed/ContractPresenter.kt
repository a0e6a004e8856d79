/*
 * Screen logic for an app-statistics info screen with no data. It tracks the screen once on
 * construction, and tracks again before navigating back when the user chooses to come back later.
 * Closing navigates back without tracking.
 */
package unnamed

class ContractPresenter(
    private val context: PresenterContext,
    private val router: AppsUsagesRouter,
    private val tracker: AnalyticsTracker,
    private val billingInteractor: SubscriptionManager,
    private val userProvider: UserProvider,
    private val warningsInteractor: WarningsInteractor
) : BaseViewModel() {
    init {
        // Runs while the presenter is constructed, so every instance sends this event exactly
        // once, before any click handler can run.
        trackScreen("app_stat_screen_info")
    }

    private fun trackScreen(action: String) {
        val user = userProvider.get()

        // A missing user is reported with an empty userId rather than skipping the event.
        val userId = user?.getId() ?: ""
        tracker.trackEvent(
            key = action,
            params = mapOf(
                "userId" to userId,
                "childId" to context.getChildId(),
                "paid" to if (billingInteractor.getFilteredBillingInformation().isAppBought()) "1" else "0",
                "permissions" to if (warningsInteractor.getWarning(context.getChildId()) != null) "no" else "yes",
                "type" to "no_stata",
            ),
            amplitude = true,
            slack = true
        )
    }

    fun onComeBackLaterClicked() {
        trackScreen("app_stat_screen_info_come_back_later")
        router.navigateBack()
    }

    fun onCloseClicked() {
        router.navigateBack()
    }
}
