package org.nordatra.marketingAnalytics.internal

import org.nordatra.appsflyer.AppsFlyerAnalyticsFacade
import org.nordatra.marketingAnalytics.AppsFlyerIdProvider

/** AppsFlyer's device UID, empty while the SDK has none. */
internal class AppsFlyerIdProviderImpl(
    private val appsFlyerAnalytics: AppsFlyerAnalyticsFacade
) : AppsFlyerIdProvider {
    override fun getId(): String = appsFlyerAnalytics.getId().orEmpty()
}
