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

class SafeZoneUpdateViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val childId: String,
    private val safeZoneId: Long,
    private val addressResolver: AddressResolver,
    private val safeZoneInteractor: SafeZoneInteractor,
    private val analyticsTracker: IAnalyticsTracker,
    private val locationWidgetUpdater: PaywallDialogInteractor,
    private val paywallNOpenInteractor: IPaywallInteractor,
) : BaseViewModel() {

    private var radiusEdited: Boolean = false
    private var locationJob: Job? = null

    private val mutableState = MutableStateFlow<PlaceAction>(
        PlaceAction.Data(
            name = "", placeType = NotificationSoundType.DEFAULT, places = emptyList()
        )
    )
    private val mutableLocation = MutableStateFlow(
        SafeZoneUpdateState(
            location = GeoPoint(
                lat = 0.0,
                lon = 0.0,
            ),
            address = null,
            overlapName = null,
            isOverlapped = false,
        )
    )
    private val mutableEffect = MutableSharedFlow<ZoneEffect>()

    val state = mutableState.asStateFlow()
    val locationState = mutableLocation.asStateFlow()
    val effect = mutableEffect.asSharedFlow()

    init {
        // Stays enabled for the view model's lifetime and is switched off in onCleared.
        paywallNOpenInteractor.isCheckEnabled = true
    }

    fun onCreate() {
        // Reset so the radius-edit event can be tracked again for this screen.
        radiusEdited = false
        viewModelScope.launch(dispatcher) {
            val place = safeZoneInteractor.getPlaceById(safeZoneId)
            if (place == null) {
                mutableEffect.emit(ZoneEffect.Close)
                return@launch
            }
            val name = place.getName()
            val notificationSoundType = place.getType()
            val places = loadZones()

            mutableState.emit(PlaceAction.Data(name, notificationSoundType, places))
        }
    }

    fun onDeleteClick() {
        viewModelScope.launch(dispatcher) {
            mutableState.emit(PlaceAction.Loading(mutableState.value.name, mutableState.value.placeType))
            try {
                safeZoneInteractor.delete(childId, safeZoneId, null)
                locationWidgetUpdater.dismiss()
                mutableEffect.emit(ZoneEffect.Deleted(mutableState.value.name))
            } catch (e: Exception) {
                if (isConnected()) {
                    analyticsTracker.track("zones_place_create_error_screen", true)
                    mutableState.emit(PlaceAction.DeleteDataError(mutableState.value.name, mutableState.value.placeType))
                } else {
                    analyticsTracker.track("zones_internet_error_screen", true)
                    mutableState.emit(PlaceAction.DeleteNetworkError(mutableState.value.name, mutableState.value.placeType))
                }
            }
        }
    }

    fun onActionClick() {
        // Retry whatever failed; edit errors carry the location and radius that were being saved.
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

    fun onMapInitialized() {
        viewModelScope.launch(dispatcher) {
            val place = safeZoneInteractor.getPlaceById(safeZoneId)
            if (place != null) {
                mutableEffect.emit(ZoneEffect.MoveCamera(place.getLocation(), place.getRadiusInMeters()))
                // Runs the overlap check and address lookup for the stored position; the initial
                // 0,0 location with no address forces a lookup.
                onMoved(place.getLocation(), place.getRadiusInMeters())
            }
        }
    }

    fun onMoved(location: GeoPoint, radiusInMeters: Int) {
        // Cancel the previous lookup so only the latest map position can update locationState; a
        // cancelled job stops at delay or yield without emitting.
        locationJob?.cancel()
        locationJob = viewModelScope.launch(dispatcher) {
            // The zone being edited is excluded so it never counts as overlapping itself.
            val safeZones = safeZoneInteractor.fetchPlaces(childId, false).filter { it.getRemoteId() != safeZoneId }

            // Radii below 80 m are always treated as overlapping
            val isOverlapped = if (radiusInMeters >= 80) {
                safeZones.any {
                    // Two circles overlap when the distance between centres is less than the sum
                    // of radii, e.g. radii 100 and 150 at 200 m apart overlap (200 < 250).
                    GeoCalculator.calculateRouteLength(location, it.getLocation()).getMeters() < it.getRadiusInMeters() + radiusInMeters
                }
            } else {
                true
            }

            // A name is reported only for a zone that passes isInRadius and has exactly the same
            // radius; otherwise overlapName stays null even when isOverlapped is true.
            val overlapName = if (isOverlapped) safeZones.firstOrNull {
                it.getLocation().isInRadius(location) && it.getRadiusInMeters() == radiusInMeters
            }?.getName() else null

            // Same location with an address already resolved means only the radius changed, so the
            // address is kept and no lookup is made.
            if (location == mutableLocation.value.location && mutableLocation.value.address != null) {
                // The radius-edit event is sent at most once between onCreate calls.
                if (!radiusEdited) {
                    radiusEdited = true
                    analyticsTracker.track("zones_place_edit_radius", true)
                }
                mutableLocation.emit(
                    SafeZoneUpdateState(
                        location = location,
                        address = mutableLocation.value.address,
                        isOverlapped = isOverlapped,
                        overlapName = overlapName,
                    )
                )
                return@launch
            }
            // Clear the address before resolving so the old address is not shown for the new
            // position.
            mutableLocation.emit(
                SafeZoneUpdateState(
                    location = location,
                    address = null,
                    isOverlapped = isOverlapped,
                    overlapName = overlapName,
                )
            )

            // Debounce so rapid camera moves trigger one address lookup.
            delay(400)

            val addressResult = addressResolver(location)
            // On failure the address stays null and onSaveClick then saves an empty string.
            if (addressResult.isFailure) return@launch
            val address = addressResult.getOrThrow()
            // Stop here if a newer move cancelled this job while the address was resolving.
            yield()

            mutableLocation.emit(
                SafeZoneUpdateState(
                    location = location,
                    address = address.getFullAddress(),
                    isOverlapped = isOverlapped,
                    overlapName = overlapName,
                )
            )
        }
    }

    fun onNameChanged(name: String) {
        viewModelScope.launch(dispatcher) {
            val place = safeZoneInteractor.getPlaceById(safeZoneId)
            if (place == null) {
                mutableEffect.emit(ZoneEffect.Close)
                return@launch
            }

            // Renaming keeps the stored location, radius and address, not unsaved map edits.
            val saved = saveSafeZone(place, place.getLocation(), place.getRadiusInMeters(), name, place.getAddress(), "zones_place_edit_name_done")
            if (!saved) return@launch

            mutableState.emit(PlaceAction.Data(name, mutableState.value.placeType, loadZones()))
        }
    }

    fun onSaveClick(location: GeoPoint, radiusInMeters: Int) {
        analyticsTracker.track("zones_place_edit_click", true)
        viewModelScope.launch(dispatcher) {
            val place = safeZoneInteractor.getPlaceById(safeZoneId)
            if (place == null) {
                mutableEffect.emit(ZoneEffect.Close)
                return@launch
            }
            val address = mutableLocation.value.address ?: ""
            val saved = saveSafeZone(place, location, radiusInMeters, place.getName(), address, "zones_place_edit_done")
            // On failure the screen stays open in an error state that onActionClick can retry.
            if (saved) mutableEffect.emit(ZoneEffect.Close)
        }
    }

    fun onSetNameClick() {
        analyticsTracker.track("zones_place_edit_name", true)
        viewModelScope.launch {
            mutableEffect.emit(ZoneEffect.Rename(childId, mutableState.value.name, mutableState.value.placeType))
        }
    }

    fun onStartDeleteClick() {
        analyticsTracker.track("zones_place_delete", true)
        viewModelScope.launch {
            mutableEffect.emit(ZoneEffect.ConfirmDelete(mutableState.value.name))
        }
    }

    override fun onCleared() {
        paywallNOpenInteractor.isCheckEnabled = false
    }

    /**
     * The zone being edited is left out of the list of other zones.
     */
    private suspend fun loadZones(): List<PlaceAction.Data.Zone> {
        return safeZoneInteractor.fetchPlaces(childId, false)
            .filterNot { it.getRemoteId() == safeZoneId }
            .map { PlaceAction.Data.Zone(it.getRemoteId(), it.getLocation(), it.getRadiusInMeters(), it.getCategory()) }
    }

    /**
     * Emits Loading first; returns false after emitting an edit error state, true on success.
     */
    private suspend fun saveSafeZone(safeZone: SafeZone, location: GeoPoint, radiusInMeters: Int, name: String, address: String, event: String): Boolean {
        mutableState.emit(PlaceAction.Loading(name, mutableState.value.placeType))
        try {
            safeZoneInteractor.update(childId, safeZoneId, name, location, radiusInMeters, address)
            // Only fields that actually changed are sent, each as an old/new pair.
            val bundle = mutableMapOf<String, Any>()
            if (safeZone.getName() != name) {
                bundle["name"] = mapOf(
                    "old" to safeZone.getName(),
                    "new" to name
                )
            }
            if (safeZone.getRadiusInMeters() != radiusInMeters) {
                bundle["radius"] = mapOf(
                    "old" to safeZone.getRadiusInMeters(),
                    "new" to radiusInMeters
                )
            }

            analyticsTracker.track(event, bundle, true)
        } catch (e: Exception) {
            if (isConnected()) {
                analyticsTracker.track("zones_place_create_error_screen", true)
                mutableState.emit(PlaceAction.EditDataError(name, mutableState.value.placeType, location, radiusInMeters))
            } else {
                analyticsTracker.track("zones_internet_error_screen", true)
                mutableState.emit(PlaceAction.EditNetworkError(name, mutableState.value.placeType, location, radiusInMeters))
            }
            return false
        }
        return true
    }
}
