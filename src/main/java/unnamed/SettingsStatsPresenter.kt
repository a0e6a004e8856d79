/*
 * Screen model for an app-statistics info screen. It logs a view event when it is created and
 * another when the user chooses to come back later. Each event carries user, child, purchase and
 * permission fields. Both buttons close the screen through the router.
 */
package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.warnings.parent.api.WarningsInteractor

class SettingsStatsPresenter(private val context: ChildIdParcel,
                             private val router: AppStatisticRouter,
                             private val tracker: AnalyticsTracker,
                             private val billingInteractor: SubscriptionManager,
                             private val userProvider: UserProvider,
                             private val warningsInteractor: WarningsInteractor) : BaseViewModel() {

    /**
     * userId is empty when no user is available. paid is "1" only if the app is bought.
     * permissions is "yes" when the child has no current warning.
     */
    private fun sendScreenStat(action: String) {
        tracker.trackMap(action,
            mapOf(
                "userId" to (userProvider.get()?.getId() ?: ""),
                "childId" to context.childId,
                "paid" to if (billingInteractor.getFilteredBillingInformation().isAppBought()) "1" else "0",
                "permissions" to if (!warningsInteractor.getCurrentWarning(context.childId).isPresent) "yes" else "no",
                "type" to "no_stata"
            ),
            true, true
        )
    }

    init {
        sendScreenStat("app_stat_screen_info")
    }

    fun onBackLaterClicked() {
        sendScreenStat("app_stat_screen_info_come_back_later")
        router.dismissFragment()
    }

    fun onCloseClicked() {
        router.dismissFragment()
    }
}
