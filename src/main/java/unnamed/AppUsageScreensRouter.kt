package unnamed

import androidx.fragment.app.FragmentFactory
import org.nordatra.appusage.parent.warning.AppUsageWarning
import org.nordatra.base.navigation.NavigatorHolder

/**
 * The app-usage statistics' starter (AppsUsagesRouter's WarningNavigator): its screens are not built
 * yet, so the root and warning screens are reached by their class names; a place's usage opens the
 * place (the places' screen is built).
 */
class AppUsageScreensRouter(
    private val navigatorHolder: NavigatorHolder,
    private val placesStarter: PlacesStarter,
    private val childrenUtils: ChildRepository2,
) : WarningNavigator {

    override fun openWarningPopup(childId: String, warning: AppUsageWarning, isAfterBought: Boolean, ar: String) {
        showByName("org.nordatra.appusage.parent.presentation.warnings.StatsWarningPopupFragment")
    }

    override fun showPlace(childId: String, placeId: Long, periodDays: Int) {
        placesStarter.startFromSafeZone(childId, placeId, PlacesStarter.EntryPoint.APP_STAT)
    }

    override fun start(
        childId: String,
        referrer: String?,
        period: Int?,
        isFromDeeplink: Boolean,
        isFromProtectionLevel: Boolean
    ) {
        childrenUtils.setActiveChild(childId)
        showByName("org.nordatra.appusage.parent.presentation.root.AppsUsagesRootFragment")
    }

    private fun showByName(className: String) {
        navigatorHolder.navigator?.showScreen(
            screen = FragmentFactory().instantiate(javaClass.classLoader!!, className)
        )
    }
}
