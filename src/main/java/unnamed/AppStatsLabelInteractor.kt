/*
 * Builds a per-child label that pairs the block timer's label with the number of app timestamps
 * not yet marked seen. The seen timestamps live in DataStore as a string set under a key that
 * includes the child id. observe combines the timer, the timestamps and the stored set into one
 * flow. setAllAppsSeen stores every current timestamp, then pings updateFlow so that observe reads
 * the stored set again.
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
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class AppStatsLabelInteractor(
    private val childrenUtils: ChildrenUtils,
    private val blockTimerIneractor: BlockTimerInteractor,
    phoneBlockRepository: ChildTimelineSource,
    private val dataStore: DataStore<Preferences>,
    newAppStatExperiment: ChildMatchChecker,
    mdmFeatureProvider: MdmFeatureProvider,
) {
    private val phoneBlockRepository = phoneBlockRepository
    /**
     * replay = 1 lets a collector that subscribes late still receive the most recent ping.
     */
    private val updateFlow = MutableSharedFlow<Unit>(replay = 1)
    /**
     * Computed once at construction, so a later change to the experiment or MDM state is not
     * reflected until a new instance is created.
     */
    private val enabled = newAppStatExperiment.doesChildMatch(childrenUtils.child) || mdmFeatureProvider.isEnabled()

    fun observe(): Flow<AppStatsLabel?> {
        val key = lastSeenAppsIdsKey
        // When disabled, collectors get one null and no further values.
        if (!enabled) return flowOf<AppStatsLabel?>(null)
        return combine(
            blockTimerIneractor.observeTimer(),
            phoneBlockRepository.observeTimestamps(childId),
            // Re-reads the stored seen ids on start and after every update
            updateFlow.onStart { emit(Unit) }
                .map {
                    // Only the first stored value is taken, so edits show up only after updateFlow
                    // emits.
                    dataStore.data.map { it[key] }.first()
                },
        ) { timerLabel, timestamps, lastSeen ->
            val lastSeenIds = lastSeen?.mapNotNull { it.toLongOrNull() }?.toSet() ?: emptySet()
            AppStatsLabel(
                timerLabel = timerLabel,
                unseenAppsCount = (timestamps - lastSeenIds).size,
            )
        }
    }

    fun setAllAppsSeen(): Job {
        // Uses the process lifecycle scope, so the write continues after the calling screen is
        // gone.
        val scope = ProcessLifecycleOwner.get().lifecycle.coroutineScope
        return scope.launch {
            val allTimestamps = phoneBlockRepository.getTimestamps(childId)
            val key = lastSeenAppsIdsKey
            dataStore.edit { it[key] = allTimestamps.map { x -> x.toString() }.toSet() }
            // Emitted after the edit finishes, so the re-read in observe sees the new set.
            updateFlow.emit(Unit)
        }
    }

    private val childId: String get() = childrenUtils.getChild().childId

    /**
     * Rebuilt on each access, so it follows whichever child is current.
     */
    private val lastSeenAppsIdsKey get() = stringSetPreferencesKey("KEY_LAST_SEEN_APPS_IDS_$childId")

    private companion object
}
