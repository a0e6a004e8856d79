/*
 * Implements ChildAppUsageSource by sending each call to a different injected provider: the
 * current app comes from latestAppProvider, child usage minutes are the places count, total usage
 * minutes are the size of the list from emergencyContactsInteractor, hasUsage reports whether
 * adult sites are blocked and hasPermission whether the whitelist is enabled.
 */
package unnamed

import org.nordatra.call_screening.parent.whitelist.useCase.WhitelistInteractor

class ProtectionLevelDataProvider(
    private val placesNotificationDataProvider: PlacesNotificationDataProvider,
    private val emergencyContactsInteractor: ListFetcher,
    private val whitelistInteractor: WhitelistInteractor,
    private val mdmInteractor: MdmInteractor,
    private val latestAppProvider: LatestAppProvider,
    private val childStatusTimeProvider: StateTimeFormatter) :
    ChildAppUsageSource {
    override fun getCurrentApp(): ChildAppUsageSource.AppUsageItem? {
        val latestApp: AppUsage2? = latestAppProvider.getLatestApp()
        if (latestApp == null) {
            return null
        }
        // Formats the last-used time with the flag false; a null icon URL becomes an empty string
        // in the returned item.
        val statusTime: String = childStatusTimeProvider.format(latestApp.lastUsedTime, false)
        return ChildAppUsageSource.AppUsageItem(latestApp.packageName, latestApp.appName, statusTime, latestApp.iconUrl.orEmpty())
    }

    override suspend fun getChildUsageMinutes(childId: String): Int {
        return placesNotificationDataProvider.getPlacesCount(childId)
    }

    override suspend fun getTotalUsageMinutes(): Int {
        return emergencyContactsInteractor.fetch().size
    }

    override fun hasUsage(childId: String): Boolean {
        return mdmInteractor.isAdultSitesBlocked(childId)
    }

    override fun hasPermission(): Boolean {
        return whitelistInteractor.isWhitelistEnabled()
    }
}
