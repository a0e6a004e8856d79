package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import java.util.Date
import org.nordatra.app.newarch.shareGeoChild.sharing.presentation.ShareChildGeoBSFragment
import org.nordatra.tenetds.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Each dependency is resolved from Koin lazily, on first use, not when the navigator is built.
 */
internal class GeoSharingNavigator : GeoSharingNavigatorApi, KoinComponent {

    private val childrenRepository by inject<ChildRepository2>()
    private val context by inject<Context>()
    private val router by inject<DeepLinkRouter>()
    private val paywallLauncher by inject<PaywallLauncher2>()
    private val navigatorHolder by inject<NavigatorHolder>()
    private val themeProvider by inject<ResourcesProvider>()
    private val deepLinkParser by inject<DeepLinkParser>()

    override fun showShareGeoSheet(referrer: String) {
        val currentNavigator = navigatorHolder.navigator
        // With no navigator attached the call does nothing, so the sheet is silently not shown.
        currentNavigator?.navigate {
            ShareChildGeoBSFragment.newInstance(
                ChildReferral(
                    child = childrenRepository.selectedChild,
                    referral = referrer,
                )
            ).show(
                it.supportFragmentManager,
                "ShareChildGeoBottomSheet"
            )
        }
    }

    override fun showLocationShare(activity: Activity, childId: String, location: GeoPoint2) {
        val currentNavigator = navigatorHolder.navigator
        // This lambda's activity shadows the method parameter, so the launch uses the activity the
        // navigator supplies.
        currentNavigator?.navigate { activity ->
            ActivityLauncher.launch(
                activity,
                65,
                ShareDialogArgs(
                    historyArguments = HistoryArguments(
                        themeResource = themeProvider.getColor(R.color.primary_500),
                        sourceChildId = childId,
                        placeToShareLatitude = location.latitude,
                        placeToShareLongitude = location.longitude,
                        addTime = Date(),
                    )
                )
            )
        }
    }

    /**
     * Same arguments as showLocationShare; only the launch code passed to ActivityLauncher
     * differs.
     */
    override fun showLocationShareLegacy(activity: Activity, childId: String, location: GeoPoint2) {
        val currentNavigator = navigatorHolder.navigator
        currentNavigator?.navigate { activity ->
            ActivityLauncher.launch(
                activity,
                2,
                ShareDialogArgs(
                    historyArguments = HistoryArguments(
                        themeResource = themeProvider.getColor(R.color.primary_500),
                        sourceChildId = childId,
                        placeToShareLatitude = location.latitude,
                        placeToShareLongitude = location.longitude,
                        addTime = Date(),
                    )
                )
            )
        }
    }

    override fun navigateByDeepLink(url: String, reffer: String?) {
        Logger.log("navigateByDeepLink: url = $url, reffer = $reffer")
        // A null result means the url maps to no in-app route.
        val deepLink = deepLinkParser.parse(url, childrenRepository.name)

        if (deepLink != null) {
            Logger.log("navigateByDeepLink: deeplink = $deepLink")
            router.open(deepLink, reffer)
        } else {
            Logger.log("navigateByDeepLink: no deeplink found")
            // The injected context need not be an Activity, and Android requires NEW_TASK to start
            // an activity from such a context.
            ActivityUtils.openUrl(context, url, Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    override fun openGeoCardPaywall() {
        paywallLauncher.openPaywall(ParentalFeatureType.GEO_CARD_GEO_SHARING)
    }
}
