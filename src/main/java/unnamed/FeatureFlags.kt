package unnamed

import org.nordatra.appsflyer.AppsFlyerAnalyticsFacade

/**
 * The flag of the web screen's AppsFlyer event for the watch pages: on while AppsFlyer has given
 * the device its id (a guess; the first commit holds only the call).
 */
class FeatureFlags(private val appsFlyer: AppsFlyerAnalyticsFacade) {

    fun isEnabled(): Boolean = appsFlyer.getId() != null
}
