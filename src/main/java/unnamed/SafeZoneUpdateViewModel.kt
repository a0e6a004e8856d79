/*
 * Drives a screen for editing one stored safe zone of a child. It loads the zone's name, icon
 * category and the child's other zones into `state`, and tracks the map position in
 * `locationState`. That position state holds the resolved address and whether the circle overlaps
 * other zones. One-shot events such as closing, moving the camera, renaming or confirming deletion
 * go out through `effect`. Saves and deletes go through `safeZoneInteractor`, and a failure is
 * shown as a data or network error state that `onActionClick` retries.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import org.nordatra.analytics.domain.AnalyticsTracker

class SafeZoneUpdateViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val childId: String,
    private val safeZoneId: Long,
    private val addressResolver: AddressResolver,
    private val safeZoneInteractor: SafeZoneInteractor,
    private val analyticsTracker: AnalyticsTracker,
    private val locationWidgetUpdater: PaywallListener,
    private val paywallNOpenInteractor: PaywallNOpenInteractor,
) : BaseViewModel() {

    /**
     * Keeps "zones_place_edit_radius" to one log per `onCreate`; `onCreate` resets it.
     */
    private var radiusEdited: Boolean = false
    /**
     * Holds the latest `onMoved` run, which the next call cancels so a slow address lookup for an
     * old position cannot overwrite a newer one.
     */
    private var locationJob: Job? = null

    /**
     * Placeholder shown until `onCreate` loads the stored zone: empty name, default type, no other
     * zones.
     */
    private val mutableState = MutableStateFlow<PlaceAction>(
        PlaceAction.Data(
            name = "", placeType = NotificationSoundType.DEFAULT, zones = emptyList()
        )
    )
    /**
     * Starts with a null address, so the first `onMoved` always takes the full lookup path rather
     * than the radius-only path.
     */
    private val mutableLocation = MutableStateFlow(
        SafeZoneUpdateState(
            location = GeoPoint(
                latitude = 0.0,
                longitude = 0.0,
            ),
            address = null,
            isError = false,
            sameSafeZoneName = null,
        )
    )
    /**
     * Has no replay or buffer, so an effect emitted while nothing collects is dropped.
     */
    private val mutableEffect = MutableSharedFlow<ZoneEffect>()

    val state = mutableState.asStateFlow()
    val locationState = mutableLocation.asStateFlow()
    val effect = mutableEffect.asSharedFlow()

    init {
        // Stays enabled for the whole life of this ViewModel and is switched off again in
        // `onCleared`.
        paywallNOpenInteractor.isEnabled = true
    }

    /**
     * Closes the screen when the zone no longer exists; otherwise publishes its name, icon
     * category and the other zones.
     */
    fun onCreate() {
        radiusEdited = false
        viewModelScope.launch(dispatcher) {
            val place = safeZoneInteractor.getPlaceById(safeZoneId)
            if (place == null) {
                mutableEffect.emit(ZoneEffect.Close)
                return@launch
            }
            val name = place.name
            val notificationSoundType = place.iconCategory
            val places = loadZones()

            mutableState.emit(PlaceAction.Data(name, notificationSoundType, places))
        }
    }

    fun onDeleteClick() {
        viewModelScope.launch(dispatcher) {
            // Keeps the current name and type while loading, which also lets the `Deleted` effect
            // below read the same name.
            mutableState.emit(PlaceAction.Loading(mutableState.value.name, mutableState.value.placeType))
            try {
                safeZoneInteractor.delete(childId, safeZoneId, null)
                locationWidgetUpdater.onDismiss()
                mutableEffect.emit(ZoneEffect.Deleted(mutableState.value.name))
            } catch (e: Exception) {
                // The error state is chosen by `isConnected()`: connected means the server call
                // failed, not connected means a network error.
                if (isConnected()) {
                    analyticsTracker.logEvent("zones_place_create_error_screen", true)
                    mutableState.emit(PlaceAction.DeleteDataError(mutableState.value.name, mutableState.value.placeType))
                } else {
                    analyticsTracker.logEvent("zones_internet_error_screen", true)
                    mutableState.emit(PlaceAction.DeleteNetworkError(mutableState.value.name, mutableState.value.placeType))
                }
            }
        }
    }

    /**
     * Retries the last failed action. Edit errors carry the location and radius of the failed
     * save, so the retry resends exactly those values. Data and Loading do nothing.
     */
    fun onActionClick() {
        when (val commonState = mutableState.value) {
            is PlaceAction.DeleteDataError,
            is PlaceAction.DeleteNetworkError,
            -> onDeleteClick()

            is PlaceAction.EditDataError,
            -> onSaveClick(commonState.location, commonState.radiusInMeters)

            is PlaceAction.EditNetworkError,
            -> onSaveClick(commonState.location, commonState.radiusInMeters)

            is PlaceAction.Data,
            is PlaceAction.Loading,
            -> Unit
        }
    }

    /**
     * Moves the camera to the stored circle, then runs `onMoved` so overlap and address are
     * computed for the starting position.
     */
    fun onMapInitialized() {
        viewModelScope.launch(dispatcher) {
            val place = safeZoneInteractor.getPlaceById(safeZoneId)
            if (place != null) {
                mutableEffect.emit(ZoneEffect.MoveCamera(place.location, place.radius))
                onMoved(place.location, place.radius)
            }
        }
    }

    /**
     * Checks the circle against every other zone of the child. Example: radius 100, another zone
     * with radius 50 whose centre is 120 m away gives 120 < 150, so it overlaps.
     */
    fun onMoved(location: GeoPoint, radiusInMeters: Int) {
        locationJob?.cancel()
        locationJob = viewModelScope.launch(dispatcher) {
            val safeZones = safeZoneInteractor.fetchPlaces(childId, false).filter { it.id != safeZoneId }

            // Radii below 80 m are always treated as overlapping
            val isOverlapped = if (radiusInMeters >= 80) {
                safeZones.any {
                    GeoCalculator.calculateRouteLength(location, it.location).meters < it.radius + radiusInMeters
                }
            } else {
                true
            }

            // A name is reported only when another zone has the same centre and the same radius. A
            // small radius with no such twin gives isError true and a null name.
            val overlapName = if (isOverlapped) safeZones.firstOrNull {
                it.location.isSameAs(location) && it.radius == radiusInMeters
            }?.name else null

            // Same centre with an address already resolved means only the radius changed, so the
            // address is kept and no lookup is made.
            if (location == mutableLocation.value.location && mutableLocation.value.address != null) {
                if (!radiusEdited) {
                    radiusEdited = true
                    analyticsTracker.logEvent("zones_place_edit_radius", true)
                }
                mutableLocation.emit(
                    SafeZoneUpdateState(
                        location = location,
                        address = mutableLocation.value.address,
                        isError = isOverlapped,
                        sameSafeZoneName = overlapName,
                    )
                )
                return@launch
            }
            // Clears the address while the lookup for the new centre is pending.
            mutableLocation.emit(
                SafeZoneUpdateState(
                    location = location,
                    address = null,
                    isError = isOverlapped,
                    sameSafeZoneName = overlapName,
                )
            )

            // Debounce: a newer `onMoved` cancels this job during the wait, so only a position
            // held for 400 ms is looked up.
            delay(400)

            // On a failed lookup the address stays null.
            val addressResult = runCatching { addressResolver.resolveAddress(location) }
            if (addressResult.isFailure) return@launch
            val address = addressResult.getOrThrow()
            // `runCatching` also catches cancellation, so this rechecks it and a superseded job
            // stops here instead of emitting.
            yield()

            mutableLocation.emit(
                SafeZoneUpdateState(
                    location = location,
                    address = address.address,
                    isError = isOverlapped,
                    sameSafeZoneName = overlapName,
                )
            )
        }
    }

    /**
     * Renames the zone and keeps its stored location, radius and address. It then reloads the
     * other zones into the state.
     */
    fun onNameChanged(name: String) {
        viewModelScope.launch(dispatcher) {
            val place = safeZoneInteractor.getPlaceById(safeZoneId)
            if (place == null) {
                mutableEffect.emit(ZoneEffect.Close)
                return@launch
            }

            val saved = saveSafeZone(place, place.location, place.radius, name, place.address, "zones_place_edit_name_done")
            // On failure `saveSafeZone` has already published an edit error state.
            if (!saved) return@launch

            mutableState.emit(PlaceAction.Data(name, mutableState.value.placeType, loadZones()))
        }
    }

    /**
     * Saves the edited circle under the zone's stored name and closes the screen when the save
     * succeeds.
     */
    fun onSaveClick(location: GeoPoint, radiusInMeters: Int) {
        analyticsTracker.logEvent("zones_place_edit_click", true)
        viewModelScope.launch(dispatcher) {
            val place = safeZoneInteractor.getPlaceById(safeZoneId)
            if (place == null) {
                mutableEffect.emit(ZoneEffect.Close)
                return@launch
            }
            // If no address has been resolved yet, for example while the 400 ms lookup is pending,
            // an empty string is saved.
            val address = mutableLocation.value.address ?: ""
            val saved = saveSafeZone(place, location, radiusInMeters, place.name, address, "zones_place_edit_done")
            if (saved) mutableEffect.emit(ZoneEffect.Close)
        }
    }

    fun onSetNameClick() {
        analyticsTracker.logEvent("zones_place_edit_name", true)
        // Uses the scope's default dispatcher, since only an effect is emitted.
        viewModelScope.launch {
            mutableEffect.emit(ZoneEffect.Rename(childId, mutableState.value.name, mutableState.value.placeType))
        }
    }

    fun onStartDeleteClick() {
        analyticsTracker.logEvent("zones_place_delete", true)
        viewModelScope.launch {
            mutableEffect.emit(ZoneEffect.ConfirmDelete(mutableState.value.name))
        }
    }

    override fun onCleared() {
        paywallNOpenInteractor.isEnabled = false
    }

    /**
     * Returns the child's zones without the one being edited, for display next to it.
     */
    private suspend fun loadZones(): List<PlaceAction.Data.Zone> {
        return safeZoneInteractor.fetchPlaces(childId, false)
            .filterNot { it.id == safeZoneId }
            .map { PlaceAction.Data.Zone(it.id, it.location, it.radius, it.iconCategory) }
    }

    /**
     * Returns true on success. On failure it publishes an error state and returns false.
     */
    private suspend fun saveSafeZone(safeZone: FeatureSource.SafeZone, location: GeoPoint, radiusInMeters: Int, name: String, address: String, event: String): Boolean {
        mutableState.emit(PlaceAction.Loading(name, mutableState.value.placeType))
        try {
            safeZoneInteractor.update(childId, safeZoneId, name, location, radiusInMeters, address)
            // Only changed fields are logged. Example: the name is unchanged and the radius goes
            // from 100 to 150, giving {"radius": {"old": 100, "new": 150}}.
            val bundle = mutableMapOf<String, Any>()
            if (safeZone.name != name) {
                bundle["name"] = mapOf(
                    "old" to safeZone.name,
                    "new" to name
                )
            }
            if (safeZone.radius != radiusInMeters) {
                bundle["radius"] = mapOf(
                    "old" to safeZone.radius,
                    "new" to radiusInMeters
                )
            }

            analyticsTracker.logEventWithParams(event, bundle, true)
        } catch (e: Exception) {
            if (isConnected()) {
                analyticsTracker.logEvent("zones_place_create_error_screen", true)
                // The location and radius are stored in the error state so `onActionClick` can
                // retry the same save.
                mutableState.emit(PlaceAction.EditDataError(name, mutableState.value.placeType, location, radiusInMeters))
            } else {
                analyticsTracker.logEvent("zones_internet_error_screen", true)
                mutableState.emit(PlaceAction.EditNetworkError(name, mutableState.value.placeType, location, radiusInMeters))
            }
            return false
        }
        return true
    }
}
