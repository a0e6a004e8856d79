/*
 * Backs the Kids360 details screen. It builds one link string from a resource and the current
 * user's id, and tracks a view event when created. Each KidsDetailsEvent is mapped to a tracking
 * call, and the link, install and help events also navigate through the router.
 */
package org.nordatra.statistics.parent.internal.upgrade.sharingkids

import org.nordatra.statistics.parent.R
import unnamed.AnalyticsTracker2
import unnamed.AppStatisticRouter
import unnamed.BaseViewModel
import unnamed.EmitterFactory
import unnamed.ResourcesProvider
import unnamed.UserProvider2
import unnamed.ViewModelDelegateUtils

internal class Kids360DetailsViewModel(
    private val router: AppStatisticRouter,
    private val tracker: AnalyticsTracker2,
    userProvider: UserProvider2,
    resourcesProvider: ResourcesProvider
) : BaseViewModel() {

    /**
     * Resolved once at construction, so a later change of user does not update the link.
     */
    private val detailsText = resourcesProvider.getString(
        R.string.statistic_parent_upgrade_kids_360_link,
        *arrayOf(userProvider.get()?.getId() ?: "")
    )

    private val actionsDelegate = EmitterFactory.create()
    val actions by actionsDelegate

    private val onEventDelegate = ViewModelDelegateUtils.createEventHandler { event: KidsDetailsEvent ->
        when (event) {
            KidsDetailsEvent.OnLinkClick -> {
                tracker.track("kids360_details_link_clicked", true, true)
                router.openLink(detailsText)
            }

            // Install opens the same link as the link click; only the tracked event name differs.
            KidsDetailsEvent.OnInstallClick -> {
                tracker.track("kids360_details_clicked", true, true)
                router.openLink(detailsText)
            }

            KidsDetailsEvent.OnHelpClick -> {
                tracker.track("kids360_details_support_clicked", true, true)
                router.openHowToInstall()
            }

            // Dismiss only tracks and does no navigation.
            KidsDetailsEvent.OnDismiss -> {
                tracker.track("kids360_details_close", true, true)
            }
        }
    }
    val onEvent by onEventDelegate

    /**
     * Runs after the property initializers above, so the view event is tracked once per view model
     * instance.
     */
    init {
        tracker.track("kids360_details", true, true)
    }
}
