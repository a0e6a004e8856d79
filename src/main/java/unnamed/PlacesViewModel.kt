/*
 * Drives the places screen by turning the places stream from PlacesInteractor into PlacesState
 * values on a StateFlow, and by sending one-off navigation and dialog requests as
 * PlaceSafeZoneAction values on a SharedFlow. onStart starts the places observation and onStop
 * cancels it, while deletion and retry restart it through observe(). Creating a safe zone arms
 * flags that the next places emission consumes, either to show a protection-level message box or
 * to open the referral success flow. Toggling a zone's notification cancels the places observation
 * and runs a per-zone job whose emissions replace the screen state. Errors are logged and become
 * data or network error states, except CantChangeNotifyException, which opens the prepaywall.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.network.NetworkUtils as ConnectivityUtils
import org.nordatra.places.common.CantChangeNotifyException
import org.nordatra.places.presentation.screen.places.PlacesState
import unnamed.PlacesStarter.EntryPoint
import unnamed.PlacesStarter.PlaceOrigin
import unnamed.ProtectionFunction as ProtectionItemType

/**
 * childId selects the child whose places, locations and zones are used throughout; referrer is
 * passed to the shown-screen analytics, and isFromProtectionLevel decides whether creating a zone
 * can arm the protection-level message.
 */
internal class PlacesViewModel(
    private val childId: String,
    private val referrer: String?,
    private val isFromProtectionLevel: Boolean,
    private val dispatcher: CoroutineDispatcher,
    private val placesInteractor: PlacesInteractor,
    private val childLocationsProvider: ChildLocationsProvider,
    private val placesItemMapper: FrequentlyVisitedPlacesMapper,
    private val placesAnalytics: PlacesAnalytics,
    private val safeZoneInteractor: SafeZoneInteractor,
    private val billingInteractor: BillingInteractor,
    private val successCaseInteractor: SuccessCaseInteractor,
    private val referralStarter: ReferralStarter,
    private val placesRouter: PlacesRouter,
    private val viewedPlacesProvider: PlacesStore,
    private val childrenInteractor: ChildrenInteractor,
    private val resourcesProvider: ResourcesProvider,
    private val analyticsTracker: AnalyticsTracker,
    private val paywallNOpenInteractor: PaywallNOpenInteractor,
    private val protectionLevelInteractor: ChildActions,
) : ViewModel() {

    /**
     * observe() cancels the previous collection before starting another, so only one places stream
     * started by observe() runs at a time.
     */
    private var observeJob: Job? = null

    /**
     * Starts as a full Loading state; onDeleteClick switches to Loading with resetList = false
     * instead.
     */
    private val stateFlow = MutableStateFlow<PlacesState>(PlacesState.Loading(resetList = true))
    val state: StateFlow<PlacesState> = stateFlow.asStateFlow()

    /**
     * With default settings an action emitted while no collector is subscribed is dropped, and
     * emit suspends until every current subscriber has received it.
     */
    private val effectFlow = MutableSharedFlow<PlaceSafeZoneAction>()
    val effect: SharedFlow<PlaceSafeZoneAction> = effectFlow.asSharedFlow()

    /**
     * Notification-toggle jobs keyed by safe zone id; a new toggle for the same id cancels the
     * earlier one first.
     */
    private val safeZoneJobs = mutableMapOf<Long, Job>()
    /**
     * Both flags are set outside handlePlaces and read-and-cleared there with getAndSet, so each
     * arming triggers its effect at most once.
     */
    private val pendingZonesTrack = AtomicBoolean(false)
    private val pendingRefresh = AtomicBoolean(false)

    init {
        // Enabled for the lifetime of this view model and switched off again in onCleared.
        paywallNOpenInteractor.isEnabled = true
    }

    /**
     * Emits full Loading, then restarts collection with a 500 ms delay before the stream starts,
     * so the first places emission reaches handlePlaces no sooner than half a second after the
     * call. Any failure ends the collection and becomes an error with Origin.Places.
     */
    private fun observe() {
        viewModelScope.launch { stateFlow.emit(PlacesState.Loading(resetList = true)) }
        observeJob?.cancel()
        observeJob = placesInteractor.observePlaces(dispatcher)
            .onStart { delay(500) }
            .onEach { handlePlaces(it) }
            .catch { catchError(it, PlacesState.Error.Origin.Places) }
            .launchIn(viewModelScope, dispatcher)
    }

    /**
     * showAddHome wins: the Arrival prompt is shown and the interactor is told it was displayed.
     * Otherwise noSchool chooses Content, which carries the child name, or plain Loaded, and then
     * the viewed places and pending flags are handled.
     */
    private suspend fun handlePlaces(screenModel: PlacesScreenModel) {
        if (screenModel.showAddHome) {
            placesAnalytics.trackAddHomeShown(referrer)
            stateFlow.emit(PlacesState.Arrival(screenModel.childName, screenModel.isBoy))
            placesInteractor.onAddHomeShown()
        } else {
            placesAnalytics.trackPlacesShown(referrer)
            if (screenModel.noSchool) {
                placesAnalytics.trackContentShown()
                stateFlow.emit(
                    PlacesState.Content(
                        places = placesItemMapper.buildItems(screenModel),
                        childName = screenModel.childName
                    )
                )
            } else {
                stateFlow.emit(PlacesState.Loaded(placesItemMapper.buildItems(screenModel)))
            }
            // Runs on every emission, so the same ids are passed to addPlace again each time the
            // stream updates.
            screenModel.frequentlyVisitedPlaces.forEach { viewedPlacesProvider.addPlace(it.id) }
            if (pendingRefresh.getAndSet(false)) {
                effectFlow.emit(PlaceSafeZoneAction.ShowProtectionLevelMessageBox)
            }
            // getAndSet runs before the noSchool check, so the flag is cleared even when noSchool
            // is true and the referral is then not opened.
            if (pendingZonesTrack.getAndSet(false) && !screenModel.noSchool) {
                // Launched separately so handlePlaces and the places collection do not wait for
                // openReferralSuccess.
                viewModelScope.launch {
                    referralStarter.openReferralSuccess(PaywallFeature.PLACES, "zones")
                }
            }
        }
    }

    private suspend fun catchError(origin: Throwable, errorOrigin: PlacesState.Error.Origin) {
        Logger.tag("PlacesViewModel").error(origin)
        when (origin) {
            is CantChangeNotifyException -> {
                // Launched in its own coroutine so the error handler returns without waiting for a
                // collector to take the effect.
                viewModelScope.launch {
                    effectFlow.emit(
                        PlaceSafeZoneAction.OpenPrepaywall(origin.safeZoneId, SafeZoneSource.NotificationChange)
                    )
                }
            }

            else -> {
                // Connectivity at the moment of failure decides the kind: online gives Data,
                // offline gives Network.
                if (ConnectivityUtils.isOnline()) {
                    placesAnalytics.trackDataError()
                    stateFlow.emit(PlacesState.Error(type = PlacesState.Error.Kind.Data, origin = errorOrigin))
                } else {
                    placesAnalytics.trackNetworkError()
                    stateFlow.emit(PlacesState.Error(type = PlacesState.Error.Kind.Network, origin = errorOrigin))
                }
            }
        }
    }

    /**
     * Cancels only the places observation; notification-toggle jobs in safeZoneJobs keep running.
     */
    fun onStop() {
        Logger.tag("PlacesViewModel").debug("onStop")
        observeJob?.cancel()
    }

    fun onStart() {
        Logger.tag("PlacesViewModel").debug("onStart")
        placesAnalytics.trackScreenStart()
        // Each start reloads from a full Loading state.
        observe()
    }

    /**
     * Emits OpenAddPlace with the given location or else the child's last known coordinates,
     * falling back to GeoPoint(0.0, 0.0) when the provider yields nothing. blockingGet blocks the
     * coroutine's thread on dispatcher until the lookup finishes.
     */
    fun addPlaceClick(
        from: PlaceOrigin,
        placeType: PlaceType = PlaceType.DEFAULT,
        location: GeoPoint? = null
    ) {
        Logger.tag("PlacesViewModel").debug("onAddPlaceClick")
        viewModelScope.launch(dispatcher) {
            when (from) {
                // From this origin the popup cloud is hidden first; from SUGGESTED_PLACE the
                // effect is held back by 300 ms.
                PlaceOrigin.PINGO_SCHOOL -> {
                    placesInteractor.hidePopupCloud()
                }

                PlaceOrigin.SUGGESTED_PLACE -> {
                    delay(300)
                }

                else -> Unit
            }
            val loc = location ?: childLocationsProvider.get(childId)
                .map { GeoPoint(it.lastLatitude, it.lastLongitude) }
                .defaultIfEmpty(GeoPoint(0.0, 0.0))
                .blockingGet()

            effectFlow.emit(
                PlaceSafeZoneAction.OpenAddPlace(
                    location = loc!!,
                    from = from,
                    placeType = placeType
                )
            )
        }
    }

    override fun onCleared() {
        paywallNOpenInteractor.isEnabled = false
    }

    fun onAfterDeleteDialogCancelled() {
        Logger.tag("PlacesViewModel").debug("onAfterDeleteDialogCancelled")
        placesAnalytics.trackDeleteDialogCancelled()
    }

    /**
     * The compare-and-set loop swaps whatever state is current for a partial Loading state,
     * retrying if another update lands in between. On success observe() reloads; on failure the
     * Error carries Origin.Delete(id), which onDeleteConfirmClick uses to repeat the same id.
     */
    fun onDeleteClick(id: Long) {
        viewModelScope.launch {
            do {
                val oldState = stateFlow.value
            } while (!stateFlow.compareAndSet(oldState, PlacesState.Loading(resetList = false)))
            try {
                placesInteractor.deletePlace(id)
                analyticsTracker.track("recommended_place_deleted")
                observe()
            } catch (error: Exception) {
                // Rethrown so cancelling viewModelScope stops the coroutine instead of producing
                // an error state.
                if (error is CancellationException) {
                    throw error
                }
                stateFlow.value = PlacesState.Error(
                    type = if (ConnectivityUtils.isOnline())
                        PlacesState.Error.Kind.Data
                    else
                        PlacesState.Error.Kind.Network,
                    origin = PlacesState.Error.Origin.Delete(id)
                )
            }
        }
    }

    /**
     * If the child is not found, the dialog gets an empty name and isBoy = false.
     */
    fun onDeleteFrequentlyVisitedPlaceClick(place: FrequentlyVisitedPlaceItem) {
        viewModelScope.launch {
            val child = childrenInteractor.getChild(childId)
            val childName = child?.let { child.getDisplayName(resourcesProvider) } ?: ""

            effectFlow.emit(
                PlaceSafeZoneAction.ShowDeleteFrequentlyVisitedPlace(
                    placeId = place.id,
                    placeAddress = place.address,
                    childName = childName,
                    visitCount = place.count,
                    isBoy = child?.isBoy() ?: false
                )
            )
        }
    }

    fun onDeleteConfirmClick() {
        // Retries the action that led to the current error state
        val errorState = (state.value as? PlacesState.Error) ?: return
        // Only a Delete origin is repeated; Notify and every other origin leave the state
        // unchanged.
        when (val errorOrigin = errorState.origin) {
            is PlacesState.Error.Origin.Delete -> {
                onDeleteClick(errorOrigin.id)
            }

            PlacesState.Error.Origin.Notify -> {
            }

            else -> Unit
        }
    }

    fun onPopupCloudCancelled() {
        Logger.tag("PlacesViewModel").debug("onPopupCloudCancelled")
        placesAnalytics.trackPopupCloudCancelled()
    }

    fun onPopupCloudDismissed() {
        Logger.tag("PlacesViewModel").debug("onPopupCloudDismissed")
        // Dismissing hides the popup through the interactor, whereas cancelling only records
        // analytics.
        viewModelScope.launch {
            placesInteractor.hidePopupCloud()
        }
    }

    fun onRepeatClick() {
        Logger.tag("PlacesViewModel").debug("onRepeatClick")
        // Restarts observation from a full Loading state, replacing the error state.
        observe()
    }

    fun onSafeZoneClick(safeZoneId: Long) {
        placesRouter.startFromSafeZone(
            childId = childId,
            safeZoneId = safeZoneId,
            from = EntryPoint.PLACES
        )
    }

    /**
     * pendingRefresh is armed only when the screen came from the protection level and the child's
     * plan lists PLACES. The prepaywall opens when the app is not bought, the child has at least
     * two zones and a zone other than the new one notifies: zones with ids 7 (new) and 3 (notify =
     * true) give size 2 and a match, so OpenPrepaywall(7) is emitted. Otherwise pendingZonesTrack
     * records whether the next emission opens the referral flow.
     */
    fun onSafeZoneCreated(id: Long) {
        Logger.tag("PlacesViewModel").debug("onSafeZoneCreated")
        val planType = protectionLevelInteractor.getChildLocation(childId).value
        val isPlacesActivated = planType?.enabledFunctions?.contains(ProtectionItemType.PLACES) == true
        pendingRefresh.set(isFromProtectionLevel && isPlacesActivated)
        protectionLevelInteractor.hideChild(childId)
        successCaseInteractor.recordFunctionUsed(PaywallFeature.PLACES)
        viewModelScope.launch {
            // The zone fetch and the billing query run on dispatcher; only the boolean result
            // comes back.
            val shouldOpenPaywall = withContext(dispatcher) {
                val safeZones = safeZoneInteractor.fetchPlaces(childId, forceUpdate = false)
                !billingInteractor.getBillingInfo().isAppBought() &&
                        safeZones.size >= 2 &&
                        safeZones.any { it.notify && it.id != id }
            }
            if (shouldOpenPaywall) {
                effectFlow.emit(PlaceSafeZoneAction.OpenPrepaywall(id, SafeZoneSource.PlaceCreate))
            } else {
                val shouldTrack = successCaseInteractor.shouldShowFunction(fromFunction = PaywallFeature.PLACES, referrer = "zones")
                pendingZonesTrack.set(shouldTrack)
            }
        }
    }

    /**
     * The dialog and the deletion analytics happen only when the child still has at least one zone
     * afterwards.
     */
    fun onSafeZoneDeleted(name: String) {
        Logger.tag("PlacesViewModel").debug("onSafeZoneDeleted")
        protectionLevelInteractor.hideChild(childId)
        viewModelScope.launch(dispatcher) {
            val safeZones = safeZoneInteractor.fetchPlaces(childId, forceUpdate = false)
            if (safeZones.isNotEmpty()) {
                placesAnalytics.trackPlaceDeleted()
                effectFlow.emit(PlaceSafeZoneAction.ShowPlaceDeletedDialog(name))
            }
        }
    }

    /**
     * Stops the places observation so it cannot overwrite the toggle result, and each screen from
     * changeNotify becomes a Loaded state. Success is tracked as (active, active); on failure all
     * toggle jobs are cancelled, (active, !active) is tracked, and catchError runs, so
     * CantChangeNotifyException opens the prepaywall for that zone.
     */
    fun onSafeZoneNotifyChange(safeZoneId: Long, active: Boolean) {
        Logger.tag("PlacesViewModel").debug("onSafeZoneNotifyChange $safeZoneId $active")
        observeJob?.cancel()
        safeZoneJobs.remove(safeZoneId)?.cancel()
        val safeZoneJob = placesInteractor.changeNotify(
            safeZoneId = safeZoneId,
            active = active,
            dispatcher = dispatcher
        )
            .onEach { screen ->
                placesAnalytics.trackNotifyChange(active, active, "places")
                stateFlow.emit(PlacesState.Loaded(placesItemMapper.buildItems(screen)))
            }
            .catch {
                safeZoneJobs.forEach { it.value.cancel() }
                placesAnalytics.trackNotifyChange(active, !active, "places")
                catchError(it, PlacesState.Error.Origin.Notify)
            }
            .launchIn(viewModelScope, dispatcher)
        // Stored so a later toggle for this id can cancel it.
        safeZoneJobs[safeZoneId] = safeZoneJob
    }

    fun onSubscriptionActivated(safeZoneId: Long) {
        Logger.tag("PlacesViewModel").debug("onSubscriptionActivated")
        // After the subscription becomes active, notification for the zone is switched on again.
        onSafeZoneNotifyChange(safeZoneId, active = true)
    }

    /**
     * A missing plan or child yields empty strings; protection_level is the plan type name in
     * lower case.
     */
    fun getAnalyticsParams(): Map<String, Any> = mapOf(
        "function" to "safe_zones",
        // The analytics' value is a guess.
        "value" to ProtectionItemType.PLACES.value,
        "protection_level" to (protectionLevelInteractor.getChildLocation(childId).value?.type?.name?.lowercase() ?: ""),
        "selected_child_device" to (childrenInteractor.getChild(childId)?.deviceType ?: ""),
        "child_id" to (childrenInteractor.getChild(childId)?.childId ?: ""),
    )

}
