/*
 * Treats the install as coming from SeTracker only when AppsFlyerIdProvider's id equals that exact
 * name; any other id, or null, gives false.
 */
package org.nordatra.app

import org.nordatra.marketingAnalytics.AppsFlyerIdProvider

class InstallationFromSeTrackerDetector(
    private val appsFlyerIdProvider: AppsFlyerIdProvider,
) {
    companion object {
        const val seTrackerNetwork = "SeTracker"
    }

    fun isInstalledFromSeTracker(): Boolean =
        seTrackerNetwork == appsFlyerIdProvider.getId()
}
