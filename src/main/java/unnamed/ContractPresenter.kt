package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.warnings.parent.api.WarningsInteractor

/**
 * The statistics collect screen's view model (StatisticsCollectFragment's): the screen's events,
 * and both buttons leave the statistics' screens (the statistics' router).
 */
class ContractPresenter(
    private val context: StatisticsCollectContext,
    private val router: AppStatisticRouter,
    private val tracker: AnalyticsTracker,
    private val billingInteractor: SubscriptionManager,
    private val userProvider: UserProvider,
    private val warningsInteractor: WarningsInteractor
) : BaseViewModel() {
    init {
        // Tracked once per presenter instance, on creation.
        trackScreen("app_stat_screen_info")
    }

    private fun trackScreen(action: String) {
        val user = userProvider.get()

        // With no user, the event is still sent with an empty userId.
        val userId = user?.getId() ?: ""
        // permissions is "no" when the child has any warning, "yes" otherwise.
        tracker.trackMap(
            action,
            mapOf(
                "userId" to userId,
                "childId" to context.childId,
                "paid" to if (billingInteractor.getFilteredBillingInformation().isAppBought()) "1" else "0",
                "permissions" to if (warningsInteractor.getCurrentWarning(context.childId).isPresent) "no" else "yes",
                "type" to "no_stata",
            ),
            true,
            true
        )
    }

    fun onComeBackLaterClicked() {
        // Tracked before navigating back; onCloseClicked tracks nothing.
        trackScreen("app_stat_screen_info_come_back_later")
        router.dismissFragment()
    }

    fun onCloseClicked() {
        router.dismissFragment()
    }
}
