/*
 * Runs a screen where a zone for a child is placed on a map, sized by a radius, named and saved,
 * or where a frequently visited point is deleted. Screen content goes out through `state`, the
 * pin's point through `location`, and one-shot navigation and dialogs through `effect`. onCreate
 * builds the place's data, and onMapInitialized waits for that data before moving the camera and
 * calling onMoved. Each onMoved cancels the previous pin lookup, so only the latest position
 * updates `location`. onNameSet and onDeleteClick leave error states that onRetry reads back to
 * repeat the failed call.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.family.parent.ChildrenInteractor

class SafeZoneAddViewModel(
    private val childId: String,
    private val dispatcher: CoroutineDispatcher,
    private val safeZoneAddArgument: SafeZoneAddArgument,
    private val safeZoneAddStateFactory: SafeZoneAddStateFactory,
    private val addressResolver: AddressResolver,
    private val safeZoneInteractor: SafeZoneInteractor,
    private val analyticsTracker: AnalyticsTracker,
    private val placesInteractor: PlacesInteractor,
    private val childrenInteractor: ChildrenInteractor,
    private val resourcesProvider: ResourcesProvider,
    private val stopPlaceProvider: StopPlaceProvider,
    private val paywallNOpenInteractor: PaywallNOpenInteractor
) : BaseViewModel() {

    /**
     * The running onMoved lookup. Each new onMoved cancels it, so a slow address lookup for an
     * older pin position cannot overwrite a newer one.
     */
    private var job: Job? = null

    /**
     * Starts as Loading with no name and DEFAULT type until onCreate emits the factory's data.
     */
    private val stateMutableFlow = MutableStateFlow<PlaceState>(PlaceState.Loading(null, NotificationSoundType.DEFAULT))
    /**
     * Placeholder at (0, 0) with no address, no nearby zone and no id until the first onMoved.
     */
    private val locationMutableFlow = MutableStateFlow(LocationState(GeoPoint(.0, .0), null, false, null))
    /**
     * Buffered, so an effect sent while the screen is stopped waits for it to start again.
     */
    private val effectChannel = Channel<MapScreenAction>(Channel.BUFFERED)

    val state = stateMutableFlow.asStateFlow()
    val location = locationMutableFlow.asStateFlow()
    /**
     * receiveAsFlow hands each effect to one collector only, and each effect is consumed once.
     */
    val effect = effectChannel.receiveAsFlow()

    init {
        // onCleared switches this off again, so the flag stays on while this view model lives.
        paywallNOpenInteractor.isEnabled = true
    }

    fun onBackClick() {
        analyticsTracker.logEvent("zones_place_create_closed", true)
        viewModelScope.launch {
            effectChannel.send(MapScreenAction.GoBack)
        }
    }

    fun onContinueClick() {
        analyticsTracker.logEvent("zones_place_create_continue", true)
        viewModelScope.launch {
            // A Place argument keeps its own type, while a FrequentlyVisited argument uses
            // FREQUENTLY_VISITED.
            val placeType = when (safeZoneAddArgument) {
                is SafeZoneAddArgument.Place -> safeZoneAddArgument.placeType
                is SafeZoneAddArgument.FrequentlyVisited -> NotificationSoundType.FREQUENTLY_VISITED
            }
            effectChannel.send(
                MapScreenAction.ShowNameDialog(safeZoneAddArgument.childId, placeType)
            )
        }
    }

    fun onCreate() {
        analyticsTracker.logEvent("zones_place_create_screen", true)
        viewModelScope.launch(dispatcher) {
            // Only a frequently visited point looks up a date, taken from the stop place with the
            // same id. If no stop place matches, the date stays null.
            val date = if (safeZoneAddArgument is SafeZoneAddArgument.FrequentlyVisited) {
                stopPlaceProvider.fetchStopPlaces(childId).find { it.id == safeZoneAddArgument.pointId }?.date
            } else {
                null
            }
            val data = safeZoneAddStateFactory.create(safeZoneAddArgument, date)
            // When the factory returns null, the screen is closed rather than left on Loading.
            if (data == null) {
                effectChannel.send(MapScreenAction.GoBack)
            } else {
                stateMutableFlow.emit(data)
            }
        }
    }

    fun onDeleteClick(placeId: Long) {
        viewModelScope.launch(dispatcher) {
            // Keeps the current name and type so the loading state still shows them.
            stateMutableFlow.update {
                PlaceState.Loading(it.name, it.placeType, false)
            }
            try {
                placesInteractor.deletePlace(placeId)
                effectChannel.send(MapScreenAction.GoBackWithDeleteResult)
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine ends instead of showing an error
                // state.
                if (e is CancellationException) {
                    throw e
                }
                // Both error variants keep placeId, which onRetry passes back to onDeleteClick.
                // Connectivity only decides which variant is shown.
                if (isConnected()) {
                    stateMutableFlow.update {
                        PlaceState.DeleteDataError(
                            name = it.name,
                            placeType = it.placeType,
                            placeId = placeId
                        )
                    }
                } else {
                    stateMutableFlow.update {
                        PlaceState.DeleteNetworkError(
                            name = it.name,
                            placeType = it.placeType,
                            placeId = placeId
                        )
                    }
                }
            }
        }
    }

    fun onDeleteFrequentlyPlaceClick() {
        viewModelScope.launch {
            // Does nothing for a Place argument, so only a frequently visited point can be deleted
            // here.
            val placeId = (safeZoneAddArgument as? SafeZoneAddArgument.FrequentlyVisited)?.pointId ?: return@launch
            val child = childrenInteractor.getChild(childId)
            // A missing address or child gives empty strings, and isBoy is false when the child is
            // not found.
            effectChannel.send(
                MapScreenAction.ShowDeleteDialog(
                    placeId = placeId,
                    placeAddress = locationMutableFlow.value.address ?: "",
                    childName = child?.getChildDisplayName(resourcesProvider, true) ?: "",
                    visitCount = (safeZoneAddArgument as SafeZoneAddArgument.FrequentlyVisited).visitCount,
                    isBoy = child?.isBoy() == true
                )
            )
        }
    }

    fun onMapInitialized() {
        viewModelScope.launch {
            // A map that is ready before the place's data waits for it: the camera moves to the place either way.
            val placeData = stateMutableFlow.filterIsInstance<PlaceState.Data>().first()
            effectChannel.send(MapScreenAction.MoveMapCamera(placeData.location, placeData.radius))
            // Fills `location` with the nearby-zone flag, the matching zone id and the address for
            // the starting point.
            onMoved(placeData.location, placeData.radius)
        }
    }

    /**
     * Recomputes the pin's LocationState for a new point or radius, in a job that replaces any
     * earlier one.
     */
    fun onMoved(location: GeoPoint, radius: Int) {
        job?.cancel()
        job = viewModelScope.launch(dispatcher) {
            val zones = safeZoneInteractor.fetchPlaces(childId, false)

            // A radius below 80 counts as near a zone without any check. Otherwise a zone counts
            // when the distance between the two centres is less than the sum of both radii, so the
            // circles overlap. For example, centres 150 m apart with radii 100 and 90 give 150 <
            // 190, which is true.
            val hasSafeZone = radius < 80 || zones.any {
                    safeZone -> GeoCalculator.distance(location, safeZone.location).meters < safeZone.radius + radius
            }

            // An id is set only when hasSafeZone holds and some zone has the same spot and exactly
            // this radius. Otherwise placeId is null.
            val placeId = zones
                .takeIf { hasSafeZone }
                ?.find {
                    it.location.isSameAs(location) && it.radius == radius
                }
                ?.placeId

            // If the point is the same and its address is known, only the radius-dependent fields
            // change. The address is reused and no lookup is made.
            if (locationMutableFlow.value.location == location && locationMutableFlow.value.address != null) {
                locationMutableFlow.emit(
                    LocationState(
                        location,
                        locationMutableFlow.value.address,
                        hasSafeZoneNearby = hasSafeZone,
                        placeId = placeId
                    )
                )
                return@launch
            }

            // The address is cleared to null while the new point's address is pending.
            locationMutableFlow.emit(LocationState(location, null, hasSafeZoneNearby = hasSafeZone, placeId = placeId))
            // The 400 ms wait lets a newer onMoved cancel this job before any lookup starts, so a
            // quick drag resolves only its last stop.
            delay(400)

            // A failed lookup leaves the address null. yield throws if the job was cancelled
            // meanwhile, so a replaced job publishes no address.
            runCatching { addressResolver.resolveAddress(location) }.onSuccess { address ->
                yield()
                locationMutableFlow.emit(
                    LocationState(location, address.address, hasSafeZoneNearby = hasSafeZone, placeId = placeId)
                )
            }
        }
    }

    fun onRetry() {
        // Repeats the call that produced the current error, using the values that error stored.
        // Any other state is ignored.
        when (val state = stateMutableFlow.value) {
            is PlaceState.CreateDataError -> onNameSet(state.name, state.location, state.radiusInMeters)
            is PlaceState.CreateNetworkError -> onNameSet(state.name, state.location, state.radiusInMeters)
            is PlaceState.DeleteDataError -> onDeleteClick(state.placeId)
            is PlaceState.DeleteNetworkError -> onDeleteClick(state.placeId)
            else -> {}
        }
    }

    fun onNameSet(name: String, location: GeoPoint, radius: Int) {
        viewModelScope.launch(dispatcher) {
            stateMutableFlow.emit(PlaceState.Loading(name, stateMutableFlow.value.placeType, false))
            try {
                // The point id links a frequently visited point. It is null for a new place.
                val placeId = (safeZoneAddArgument as? SafeZoneAddArgument.FrequentlyVisited)?.pointId
                val address = locationMutableFlow.value.address ?: ""
                val result =
                    safeZoneInteractor.addFrequentlyVisitedPlace(childId, name, location, radius, address, placeId)

                // If none of the child's zones has notify set after saving, the new zone is
                // switched to notify. A failure there is only logged, so the creation still
                // succeeds.
                val hasPrimaryPlace = safeZoneInteractor.fetchPlaces(childId, false).any { it.notify }
                if (!hasPrimaryPlace) {
                    try {
                        safeZoneInteractor.updateSafeZone(childId, result.id, isNotify = true)
                    } catch (e: Exception) {
                        Logger.tagged("SafeZoneAddViewModel").error(e)
                    }
                }

                // Hands the new zone's id back through the effect channel.
                effectChannel.send(MapScreenAction.Result(result.id))

                analyticsTracker.logEventWithParams(
                    "zones_place_create_done",
                    mapOf("name" to name, "from" to safeZoneAddArgument.from.value),
                    true
                )
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine ends instead of showing an error
                // state.
                if (e is CancellationException) {
                    throw e
                }
                Logger.tagged("SafeZoneAddViewModel").error(e)
                // Either error keeps name, location and radius so onRetry can call onNameSet with
                // the same input. Connectivity picks the variant and its analytics event.
                if (isConnected()) {
                    analyticsTracker.logEvent("zones_place_create_error_screen", true)
                    stateMutableFlow.emit(
                        PlaceState.CreateDataError(
                            name = name,
                            placeType = stateMutableFlow.value.placeType,
                            location = location,
                            radiusInMeters = radius
                        )
                    )
                } else {
                    analyticsTracker.logEvent("zones_internet_error_screen", true)
                    stateMutableFlow.emit(
                        PlaceState.CreateNetworkError(
                            name = name,
                            placeType = stateMutableFlow.value.placeType,
                            location = location,
                            radiusInMeters = radius
                        )
                    )
                }
            }
        }
    }

    override fun onCleared() {
        // Turns off the paywall flag set in init.
        paywallNOpenInteractor.isEnabled = false
    }

    /**
     * The point under the screen's pin: its address once looked up, whether it comes near one of
     * the child's zones, and the id of the zone drawn exactly there.
     */
    data class LocationState(
        val location: GeoPoint,
        val address: String?,
        val hasSafeZoneNearby: Boolean,
        val placeId: Long?,
    )

    companion object
}
