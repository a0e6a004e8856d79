package unnamed

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.family.parent.ChildrenInteractor

/**
 * The places of one child as the places screens work on them.
 */
class PlacesInteractor(
    private val childId: String,
    private val placesRepository: PlacesRepository,
    private val viewedPlacesStore: PlacesStore,
    private val childrenInteractor: ChildrenInteractor,
    private val childLocationsProvider: ChildLocationsProvider,
    private val resourcesProvider: ResourcesProvider,
    private val preferences: SharedPreferences,
) {

    /**
     * Deletes a frequently visited place: the server stops offering it and it leaves the viewed
     * places. The viewed entry goes only after the server accepted.
     */
    suspend fun deletePlace(placeId: Long) {
        placesRepository.hideStopPlace(childId, placeId)
        viewedPlacesStore.removePlace(placeId)
    }

    /** The child's places: the stored ones first (when there are any), then those the server holds. */
    fun observePlaces(dispatcher: CoroutineDispatcher): Flow<PlacesScreenModel> = flow {
        val cached = withContext(dispatcher) { placesRepository.getPlaces(childId, PlacesRepository.FetchStrategy.CACHE) }
        if (cached.isNotEmpty()) process(this, dispatcher, cached)
        val places = withContext(dispatcher) { placesRepository.getPlaces(childId, PlacesRepository.FetchStrategy.DEFAULT) }
        process(this, dispatcher, places)
    }

    /** Turns a zone's notifications on or off: the list with the change at once, then as stored. */
    fun changeNotify(safeZoneId: Long, active: Boolean, dispatcher: CoroutineDispatcher): Flow<PlacesScreenModel> = flow {
        changeNotify(this@PlacesInteractor, placesRepository, childId, safeZoneId, active, dispatcher)
    }

    /** The "add the school" cloud is shown until the parent closed it once. */
    fun hidePopupCloud() {
        preferences.edit().putBoolean(KEY_POPUP_CLOUD_HIDDEN + childId, true).apply()
    }

    /** The "add home" start is shown once a child. */
    fun onAddHomeShown() {
        preferences.edit().putBoolean(KEY_ADD_HOME_SHOWN + childId, true).apply()
    }

    suspend fun process(collector: FlowCollector<PlacesScreenModel>, dispatcher: CoroutineDispatcher, items: List<FeatureSource>) {
        collector.emit(withContext(dispatcher) { buildModel(items) })
    }

    private fun buildModel(items: List<FeatureSource>): PlacesScreenModel {
        val safeZones = items.filterIsInstance<FeatureSource.SafeZone>()
        val categories = safeZones.map { it.nameCategory }.toSet()
        val child = childrenInteractor.getChild(childId)
        val location = childLocationsProvider.getLastLocation(childId)
            ?.let { GeoPoint(it.lastLatitude, it.lastLongitude) }
            ?: GeoPoint(0.0, 0.0)
        return PlacesScreenModel(
            existingSafeZones = safeZones.map { ExistingSafeZoneModel(it) },
            suggestedSafeZones = SUGGESTED_TYPES.filter { it !in categories }.map { SuggestedSafeZoneModel(it) },
            frequentlyVisitedPlaces = items.filterIsInstance<FeatureSource.FeatureRecord>().map {
                FrequentlyVisitedPlace(
                    id = it.id,
                    mapLocation = it.point,
                    count = it.visitCount,
                    date = it.lastVisitTimestamp,
                    address = it.poiName.ifEmpty { null },
                    radiusInMeters = FREQUENTLY_VISITED_RADIUS
                )
            },
            noSchool = safeZones.isNotEmpty() && PlaceType.SCHOOL !in categories &&
                    !preferences.getBoolean(KEY_POPUP_CLOUD_HIDDEN + childId, false),
            showAddHome = safeZones.isEmpty() && !preferences.getBoolean(KEY_ADD_HOME_SHOWN + childId, false),
            childName = child.getDisplayName(resourcesProvider),
            isBoy = child?.isBoy() ?: false,
            location = location
        )
    }

    companion object {
        private const val KEY_POPUP_CLOUD_HIDDEN = "places_popup_cloud_hidden_"
        private const val KEY_ADD_HOME_SHOWN = "places_add_home_shown_"
        private const val FREQUENTLY_VISITED_RADIUS = 100
        private val SUGGESTED_TYPES = listOf(
            PlaceType.HOME, PlaceType.SCHOOL, PlaceType.SPORTS, PlaceType.PARK, PlaceType.STOP, PlaceType.ANCESTORS
        )
    }
}
