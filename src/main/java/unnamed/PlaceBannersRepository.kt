package unnamed

import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.places.R

/**
 * The banners of one place's history: the notifications banner while the place's notifications are
 * off and the parent has not closed it, and the places banner while the child has fewer than two
 * places. [refreshBanners] reads the places again.
 */
class PlaceBannersRepository(
    private val childId: String,
    private val safeZoneId: Long,
    private val safeZoneProvider: SafeZoneProvider,
    private val preferences: SharedPreferences,
    private val resourcesProvider: ResourcesProvider,
) {
    private val banners = MutableStateFlow<List<FeatureBanner>>(emptyList())

    fun observeBanners(): Flow<List<FeatureBanner>> = banners.asStateFlow()

    suspend fun refreshBanners() {
        // The zones' store is read off the main thread.
        val (place, places) = withContext(Dispatchers.IO) {
            safeZoneProvider.getPlaceById(safeZoneId) to
                runCatching { safeZoneProvider.fetchPlaces(childId, false) }.getOrDefault(emptyList())
        }
        banners.value = buildList {
            if (place != null && !place.notify && !isNotificationBannerHidden()) {
                add(
                    FeatureBanner(
                        PlaceBanner.Notification,
                        resourcesProvider.getString(R.string.place_history_banner_notification_title),
                        resourcesProvider.getString(R.string.place_history_banner_notification_text),
                    )
                )
            }
            if (places.size < 2) {
                add(
                    FeatureBanner(
                        PlaceBanner.Places,
                        resourcesProvider.getString(R.string.place_history_banner_places_title),
                        resourcesProvider.getString(R.string.place_history_banner_places_text),
                    )
                )
            }
        }
    }

    /** Closes the notifications banner if it shows; true when it did. */
    fun hideNotificationBannerIfVisible(): Boolean {
        if (banners.value.none { it.type is PlaceBanner.Notification }) return false
        hideNotificationBanner()
        return true
    }

    fun hideNotificationBanner() {
        preferences.edit().putBoolean(hiddenKey(), true).apply()
        banners.value = banners.value.filterNot { it.type is PlaceBanner.Notification }
    }

    private fun isNotificationBannerHidden() = preferences.getBoolean(hiddenKey(), false)

    private fun hiddenKey() = "place_history_notification_banner_hidden_$safeZoneId"
}
