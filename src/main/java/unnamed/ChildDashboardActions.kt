/*
 * Routes each ToggleListener callback from the child dashboard to a different starter, router or
 * deeplink provider. Most handlers turn isDisabled into an "unused" or "used" referrer or entry
 * point so the opened screen knows the dashboard state. Callbacks that need an Activity go through
 * navigationHolder.navigator, and the child id comes from childrenUtils.getName(). The class keeps
 * no state of its own between calls.
 */
package unnamed

import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.sound_around.parent.api.LiveStarter

internal class ChildDashboardActions(
    private val navigationHolder: NavigatorHolder,
    private val childSettingsRouter: MenuRouter,
    private val liveStarter: LiveStarter,
    private val placesStarter: PlacesStarter,
    private val childrenUtils: ChildRepository2,
    private val emergencyContactsStarter: EmergencyContactsStarter,
    private val appsUsagesStarter: WarningNavigator,
    private val whitelistStarter: PaymentAccessPresenter,
    private val chatStarter: ChatOpener,
    private val menuStarter: MenuStarter,
    private val feedDeeplinkProvider: FeedDeeplinkProvider,
) : ToggleListener {

    override fun onOpen(isDisabled: Boolean) {
        // The safe call skips opening the chat entirely when no navigator is held; otherwise the
        // lambda supplies the activity used as context.
        navigationHolder.navigator?.navigate { activity ->
            val mode = "child_dashboard_${if (isDisabled) "unused" else "used"}"

            chatStarter.openGeneralChat(
                context = activity,
                referrer = mode,
                isFromProtectionLevel = true
            )
        }
    }

    override fun onClose(isDisabled: Boolean) {
        // For example, isDisabled true gives EntryPoint.DASHBOARD_UNUSED.
        val mode = if (isDisabled) PlacesStarter.EntryPoint.DASHBOARD_UNUSED else PlacesStarter.EntryPoint.DASHBOARD_USED
        placesStarter.startPlaces(childrenUtils.getName(), mode, isFromProtectionLevel = true)
    }

    override fun onShow(isDisabled: Boolean) {
        // For example, isDisabled false gives "child_dashboard_adult_websites_block_used".
        val mode = "child_dashboard_adult_websites_block_${if (isDisabled) "unused" else "used"}"

        menuStarter.openMenu(referrer = mode)
    }

    override fun onHide(isDisabled: Boolean) {
        // As in onOpen, nothing starts while the navigator is null.
        navigationHolder.navigator?.navigate { activity ->
            val mode = "child_dashboard_${if (isDisabled) "unused" else "used"}"

            liveStarter.startFunction(
                activity = activity,
                referer = mode
            )
        }
    }

    override fun onPurchase(isJustBought: Boolean, isDisabled: Boolean) {
        val mode = "child_dashboard_${if (isDisabled) "unused" else "used"}"

        // isJustBought is passed through unchanged; only the referrer depends on isDisabled.
        whitelistStarter.showFunction(
            from = mode,
            isFromProtectionLevel = true,
            isJustBought = isJustBought
        )
    }

    override fun onAppUsage(isFromLatestApp: Boolean, isDisabled: Boolean, isFromTimeInApps: Boolean) {
        // The branch order sets priority: isFromLatestApp wins over every other flag, then
        // isFromTimeInApps. For example, isFromTimeInApps true and isDisabled false gives
        // "child_dashboard_app_stat_used".
        val mode = when {
            isFromLatestApp -> "pin_menu"
            isFromTimeInApps && isDisabled -> "child_dashboard_app_stat_unused"
            isFromTimeInApps -> "child_dashboard_app_stat_used"
            isDisabled -> "child_dashboard_app_block_unused"
            else -> "child_dashboard_app_block_used"
        }

        // isFromProtectionLevel is false only on the "pin_menu" path.
        appsUsagesStarter.start(
            childId = childrenUtils.getName(),
            referrer = mode,
            isFromProtectionLevel = !isFromLatestApp
        )
    }

    override fun onDismiss() {
        // The child's phone settings for showChildSettings are a guess.
        childSettingsRouter.openChildPhoneSettings()
    }

    override fun onSelect(isDisabled: Boolean) {
        // isDisabled is not read here; every call sends the same ROUTE destination.
        feedDeeplinkProvider.newDestination(FeedScrollDestination(DeeplinkType.ROUTE, null, null, true))
    }

    override fun onRefresh(isDisabled: Boolean) {
        // The screen type follows isDisabled, just as the referrers do in the other handlers.
        emergencyContactsStarter.start(
            from = if (isDisabled) ScreenType.CHILD_DASHBOARD_UNUSED else ScreenType.CHILD_DASHBOARD_USED,
            isFromProtectionLevel = true
        )
    }
}
