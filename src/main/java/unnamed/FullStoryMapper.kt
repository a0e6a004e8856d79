package unnamed

import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.family.parent.Child
import org.nordatra.support.protectionlevel.R

/**
 * The pin menu's card (the protection level's `/info` screen): the level card with its settings and share icons
 * (ProtectionLevelMapper's level info), the buttons' titles and the child's latest app. With no level yet the card
 * is the empty one.
 */
class FullStoryMapper(
    private val mapper: ProtectionLevelMapper,
    private val resourcesProvider: ResourcesProvider,
) {

    fun mapProtectionLevel(protectionLevelState: ProtectionLevel?, child: Child, billingInfo: BillingInformation): ProtectionLevelViewState =
        protectionLevelState?.let {
            mapper.createLevelInfo(it, billingInfo, child)
                .copy(protectionLevelViewType = ProtectionLevelViewState.ViewType.NAVIGATION_ICONS)
        } ?: ProtectionLevelInfoState().protectionLevelViewState

    fun mapViewState(
        protectionLevelState: ProtectionLevel?,
        child: Child,
        billingInfo: BillingInformation,
        usageInfo: ChildAppUsageSource.AppUsageItem?,
    ): ProtectionLevelInfoState = ProtectionLevelInfoState(
        protectionLevelViewState = mapProtectionLevel(protectionLevelState, child, billingInfo),
        routeButtonTitle = resourcesProvider.getString(R.string.protection_level_info_route_button),
        manageProtectionButtonTitle = resourcesProvider.getString(R.string.protection_level_info_manage_button),
        latestAppState = usageInfo?.let { LatestAppState(appTitle = it.appName, timeLabel = "${it.appName} • ${it.appTime}") },
    )
}
