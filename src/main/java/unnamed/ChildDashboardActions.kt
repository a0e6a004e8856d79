package unnamed

internal class ChildDashboardActions(
    private val navigationHolder: NavigatorHolder,
    private val childSettingsRouter: ChildSettingsRouter,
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

    override fun openChat(isDisabled: Boolean) {
        // When navigator() returns null, nothing opens and no error is raised.
        navigationHolder.navigator()?.navigate { activity ->
            val mode = "child_dashboard_${if (isDisabled) "unused" else "used"}"

            chatStarter.openGeneralChatDefaults(
                activity = activity,
                mode = mode,
                fromDashboard = true
            )
        }
    }

    override fun openPlaces(isDisabled: Boolean) {
        val mode = if (isDisabled) PlacesStarter.EntryPoint.DASHBOARD_UNUSED else PlacesStarter.EntryPoint.DASHBOARD_USED
        placesStarter.startPlaces(childrenUtils.name, mode, fromDashboard = true)
    }

    override fun blockAdultWebsites(isDisabled: Boolean) {
        // For example, isDisabled false gives "child_dashboard_adult_websites_block_used".
        val mode = "child_dashboard_adult_websites_block_${if (isDisabled) "unused" else "used"}"

        menuStarter.start(prefix = mode)
    }

    override fun openLive(isDisabled: Boolean) {
        navigationHolder.navigator()?.navigate { activity ->
            val mode = "child_dashboard_${if (isDisabled) "unused" else "used"}"

            liveStarter.startLive(
                activity = activity,
                source = mode,
                fromDashboard = true
            )
        }
    }

    override fun openWhitelist(isJustBought: Boolean, isDisabled: Boolean) {
        val mode = "child_dashboard_${if (isDisabled) "unused" else "used"}"

        whitelistStarter.showFunction(
            mode = mode,
            hasOverlay = true,
            justBought = isJustBought
        )
    }

    /**
     * Branch order matters: isFromLatestApp wins over both other flags and gives "pin_menu", and
     * isFromTimeInApps is checked before isDisabled alone. For example, isFromTimeInApps and
     * isDisabled both true give "child_dashboard_app_stat_unused".
     */
    override fun openAppsUsages(isFromLatestApp: Boolean, isDisabled: Boolean, isFromTimeInApps: Boolean) {
        val mode = when {
            isFromLatestApp -> "pin_menu"
            isFromTimeInApps && isDisabled -> "child_dashboard_app_stat_unused"
            isFromTimeInApps -> "child_dashboard_app_stat_used"
            isDisabled -> "child_dashboard_app_block_unused"
            else -> "child_dashboard_app_block_used"
        }

        appsUsagesStarter.start(
            name = childrenUtils.name,
            mode = mode,
            smsScheduleFragmentIsResumed = !isFromLatestApp
        )
    }

    override fun openChildSettings() {
        childSettingsRouter.showChildSettings(dashboardVisit = true)
    }

    override fun openFeed(isDisabled: Boolean) {
        // isDisabled is ignored; the feed opens the same way in both states.
        feedDeeplinkProvider.open(FeedScrollDestination(DeeplinkType.ROUTE, null, null, true))
    }

    override fun openEmergencyContacts(isDisabled: Boolean) {
        emergencyContactsStarter.start(
            screenType = if (isDisabled) ScreenType.CHILD_DASHBOARD_UNUSED else ScreenType.CHILD_DASHBOARD_USED,
            addContactMode = true
        )
    }
}
