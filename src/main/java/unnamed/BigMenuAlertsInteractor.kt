/*
 * Works out which menu features should show an alert for a child, and clears a feature's alert
 * once it is opened. Places alerts when the current stop-place locations include one missing from
 * the set saved in DataStore, or when nothing has been saved yet. Sound-around alerts when the
 * countdown is not paused and either no count has been saved or the saved count was positive and
 * the countdown now reads zero. Opening a feature saves the current state and then emits on that
 * feature's signal, which restarts its flow so the alert is checked again.
 */
package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class BigMenuAlertsInteractor(
    private val dataStore: DataStore<Preferences>,
    private val stopPlaceProvider: StopPlaceProvider,
    private val liveInteractor: LiveInteractor,
    private val soundAroundOpenRepository: LastSeenLiveRepository
) {
    /**
     * Opening a feature emits here; flatMapLatest then subscribes again, so the new saved state is
     * compared.
     */
    private val placesAlertSignal = MutableSharedFlow<Unit>(replay = 1)
    private val soundAroundAlertSignal = MutableSharedFlow<Unit>(replay = 1)

    // Locations are stored as "latitude longitude" strings
    private suspend fun getLastSeenStopPlacesLocations(childId: String): Set<GeoPoint>? {
        val key = stringSetPreferencesKey("LAST_SEEN_STOP_PLACES_$childId")
        return dataStore.data
            .map { it[key] }
            .first()
            ?.mapNotNull {
                // Entries that do not give two numbers are dropped: "52.1 4.3" becomes
                // GeoPoint(52.1, 4.3), while "x 4.3" gives nothing.
                val coordinates = it.split(" ").map(String::toDoubleOrNull)
                val lat = coordinates.getOrNull(0)
                val lon = coordinates.getOrNull(1)
                if (lat != null && lon != null) GeoPoint(lat, lon) else null
            }
            ?.toSet()
    }

    private suspend fun setLastSeenStopPlaces(childId: String, locations: List<GeoPoint>) {
        val key = stringSetPreferencesKey("LAST_SEEN_STOP_PLACES_$childId")
        dataStore.edit {
            it[key] = locations.map { "${it.latitude} ${it.longitude}" }.toSet()
        }
    }

    fun observeAlertedFeatures(childId: String?): Flow<Set<AroundMode?>> {
        // A null child gets a flow that completes without emitting anything.
        if (childId == null) return flowOf()

        val placesFlow = placesAlertSignal.onStart { emit(Unit) }
            .flatMapLatest { stopPlaceProvider.getStopPlacesFlow(childId) }
            .map { places ->
                val lastSeenLocations = getLastSeenStopPlacesLocations(childId)
                // Only current locations that are missing from the saved set count, so a saved
                // location that has since gone away raises no alert.
                val hasNewPlaces = (places.map { it.location } - (lastSeenLocations ?: emptySet()))
                    .isNotEmpty()

                // A null saved set means the feature was never opened, so it alerts.
                if (lastSeenLocations == null || hasNewPlaces) {
                    AroundMode.PLACES
                } else {
                    null
                }
            }
            .onStart { emit(null) }

        val soundAroundFlow = soundAroundAlertSignal.onStart { emit(Unit) }
            .flatMapLatest { sra.b(liveInteractor.countdownFlow) }
            .map { currentSeconds ->
                val paused = liveInteractor.isPaused
                if (paused) {
                    null
                } else {
                    val lastSeenCount = soundAroundOpenRepository.getLastSeenLiveSecondsCount(childId)

                    // With a saved count of 30 and a current count of 0, it alerts; with a saved
                    // count of 0 and a current count of 0, it does not.
                    if (lastSeenCount == null || (lastSeenCount > 0 && currentSeconds == 0)) {
                        AroundMode.SOUND_AROUND
                    } else {
                        null
                    }
                }
            }
            .onStart { emit(null) }

        // combine waits for both flows; each onStart(null) makes the first set come out at once. A
        // side with no alert adds null, giving a set such as {PLACES, null}.
        return combine(
            placesFlow,
            soundAroundFlow
        ) { placesAlert, soundAroundAlert -> setOf(placesAlert, soundAroundAlert) }
    }

    /**
     * Runs in the process lifecycle scope, so the call is not tied to the caller's scope. Each
     * branch saves first and emits second, so the restarted flow reads the new state.
     */
    fun onAlertableFeatureOpened(childId: String, feature: AroundMode): Job =
        ProcessLifecycleOwner.get().lifecycle.coroutineScope.launch {
            when (feature) {
                AroundMode.PLACES -> {
                    val stopPlaces = stopPlaceProvider.getStopPlaces(childId).map { it.location }
                    setLastSeenStopPlaces(childId, stopPlaces)
                    placesAlertSignal.emit(Unit)
                }
                AroundMode.SOUND_AROUND -> {
                    soundAroundOpenRepository.setLastSeenCount(childId, sra.b(liveInteractor.countdownFlow).first())
                    soundAroundAlertSignal.emit(Unit)
                }
                else -> Unit
            }
        }

    companion object
}
