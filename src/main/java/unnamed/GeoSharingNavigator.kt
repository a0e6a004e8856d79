/*
 * Routes geo-sharing actions to the UI: the child share sheet, the location history screens, deep
 * links and the geo-card paywall. The sheet, history and paywall actions run as a lambda on the
 * navigator currently held by NavigatorHolder, using the activity it supplies, so with no
 * navigator held they do nothing. Deep links go the other way: the URL is first parsed by the
 * mapper and routed in-app, and only an unparsed URL falls through to a system view intent on the
 * injected Context.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import java.util.Date
import org.nordatra.app.newarch.shareGeoChild.sharing.presentation.ShareChildGeoBSFragment
import org.nordatra.app.newarch.screen.historyscreen.HistoryArgs
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import org.nordatra.app.newarch.deeplink.mappers.UrlDeeplinkMapper
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.paywalls.PaywallStarter
import org.nordatra.tenetds.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Each dependency is resolved from Koin lazily, on first use, not when the navigator is built.
 *
 * A location's share opens the history screens (65 and 2) on the location, by number through the screen host.
 */
internal class GeoSharingNavigator : GeoSharingNavigatorApi, KoinComponent {

    private val childrenRepository by inject<ChildRepository2>()
    private val context by inject<Context>()
    private val router by inject<DeepLinkRouter>()
    private val paywallLauncher by inject<PaywallStarter>()
    private val navigatorHolder by inject<NavigatorHolder>()
    private val deepLinkParser by inject<UrlDeeplinkMapper>()
    private val themeProvider by inject<ResourcesProvider>()

    override fun showShareGeoSheet(referrer: String) {
        val currentNavigator = navigatorHolder.navigator
        // The activity the navigator passes in must be a FragmentActivity, since the cast below
        // throws otherwise; the sheet is shown with a fixed tag on its fragment manager.
        currentNavigator?.navigate {
            // getChild() is called inside the lambda, so the child is read only if and when the
            // navigator runs it, not when this method is called.
            ShareChildGeoBSFragment.newInstance(
                ChildReferral(
                    child = childrenRepository.getChild(),
                    referrer = referrer,
                )
            ).show(
                (it as FragmentActivity).supportFragmentManager,
                "ShareChildGeoBottomSheet"
            )
        }
    }

    override fun showLocationShare(activity: Activity, childId: String, location: GeoPoint2) {
        val currentNavigator = navigatorHolder.navigator
        // The history arguments carry the theme's primary_500 color, the child id, the point's
        // latitude and longitude, and a Date() taken when the lambda runs, which is the moment the
        // screen is shown.
        currentNavigator?.navigate { activity ->
            BackwardCompatibilityUtils.showScreen(
                activity,
                65,
                HistoryArgs(
                    HistoryArguments(
                        themeProvider.getColor(R.color.primary_500),
                        childId,
                        location.latitude,
                        location.longitude,
                        Date(),
                    )
                )
            )
        }
    }

    /**
     * Same arguments as showLocationShare; only the screen number differs.
     */
    override fun showLocationShareLegacy(activity: Activity, childId: String, location: GeoPoint2) {
        val currentNavigator = navigatorHolder.navigator
        currentNavigator?.navigate { activity ->
            BackwardCompatibilityUtils.showScreen(
                activity,
                2,
                HistoryArgs(
                    HistoryArguments(
                        themeProvider.getColor(R.color.primary_500),
                        childId,
                        location.latitude,
                        location.longitude,
                        Date(),
                    )
                )
            )
        }
    }

    /**
     * The referrer may be null and is passed to the router unchanged.
     */
    override fun navigateByDeepLink(url: String, reffer: String?) {
        Logger.log("navigateByDeepLink: url = $url, reffer = $reffer")
        // A null result means the mapper recognized no in-app deep link in this URL, which decides
        // between in-app routing and an external view.
        val deepLink = deepLinkParser.map(url)

        if (deepLink != null) {
            Logger.log("navigateByDeepLink: deeplink = $deepLink")
            router.route(deepLink, reffer)
        } else {
            Logger.log("navigateByDeepLink: no deeplink found")
            // The injected Context need not be an Activity, and starting an activity from a
            // non-activity context requires FLAG_ACTIVITY_NEW_TASK; if no installed app handles
            // the URL, startActivity throws ActivityNotFoundException.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /**
     * The paywall is picked by the GEO_CARD_GEO_SHARING feature value and shown on the navigator's
     * activity.
     */
    override fun openGeoCardPaywall() {
        // With no navigator attached the call does nothing, so the paywall is silently not shown.
        navigatorHolder.navigator?.navigate { activity ->
            paywallLauncher.showSubscriptionPaywall(activity, ParentalFeatureType.GEO_CARD_GEO_SHARING.value)
        }
    }
}
