/*
 * Tracks per-child setup flags, stores them as one JSON list of State under a single preference
 * key, and combines them with billing, platform and data-provider facts into a ProtectionLevel
 * that each child gets as a StateFlow. Each action override launches updateState on the IO scope.
 * updateState merges the given flags, refreshes the child's flow if one exists, and writes and
 * sends the list only when something changed. getChildLocation creates a child's flow; until it is
 * called, that child's updates are stored but not emitted. clearSelection registers observers that
 * import the key's value and recompute flows when billing or the children list change.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

class ProtectionLevelInteractorImpl(
    private val dataProvider: ProtectionLevelContract,
    private val preferences: KeyValueStorage2,
    private val json: Json,
    private val settingsSender: PaymentApi3
) : ChildActions {
    private companion object {
        /**
         * One key names the stored list, the setting sent through settingsSender and the key
         * observed in clearSelection.
         */
        const val PROTECTION_LEVEL_STATE_PREFERENCE_KEY = "protection_level_flags"
    }

    /**
     * Holds one entry per child in the stored list; missing fields decode to false, and a child
     * with no entry is treated as an all-false State.
     */
    @Serializable
    private data class State(
        val childId: String,
        val isSoundDone: Boolean = false,
        val isChatDone: Boolean = false,
        val isRoutesDone: Boolean = false,
        val isTimeInAppsDone: Boolean = false,
        val isBlockAppsDone: Boolean = false,
        val isWhitelistDone: Boolean = false,
        val isBlockSitesDone: Boolean = false,
        val wasInteractionWithDisabledFunctions: Boolean = false
    )

    /**
     * These hold the latest recompute jobs, so a new billing or children emission cancels the one
     * still running.
     */
    private var pendingDataJob: Job? = null
    private var pendingChildrenJob: Job? = null
    /**
     * mutex guards interactorStates, and stateMutex serializes the read-modify-write of the stored
     * list so two concurrent updates cannot overwrite each other's flags. updateState takes mutex
     * while holding stateMutex, so taking them in the other order elsewhere could deadlock.
     */
    private val mutex = Mutex()
    private val stateMutex = Mutex()
    /**
     * Only children requested through getChildLocation have an entry here.
     */
    private val interactorStates = mutableMapOf<String, MutableStateFlow<ProtectionLevel>>()
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope and the other jobs in it.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Does a read-only lookup without stateMutex; a stored list that lacks this child yields an
     * all-false State.
     */
    private suspend fun getState(childId: String): State {
        return preferences.get(PROTECTION_LEVEL_STATE_PREFERENCE_KEY)?.let {
            json.decodeFromString<List<State>>(it)
        }?.let { states ->
            states.firstOrNull { it.childId == childId }
        } ?: State(childId = childId)
    }

    /**
     * Each null argument keeps the stored value, so passing only childId changes nothing stored
     * but still refreshes the flow.
     */
    private suspend fun updateState(
        childId: String,
        isSoundDone: Boolean? = null,
        isChatDone: Boolean? = null,
        isRoutesDone: Boolean? = null,
        isTimeInAppsDone: Boolean? = null,
        isBlockAppsDone: Boolean? = null,
        isWhitelistDone: Boolean? = null,
        isBlockSitesDone: Boolean? = null,
        wasInteractionWithDisabledFunctions: Boolean? = null
    ): Unit = stateMutex.withLock {
        // With no stored value, a one-element default list is used, so index is 0 and a flag-free
        // update writes nothing.
        val states = preferences.get(PROTECTION_LEVEL_STATE_PREFERENCE_KEY)?.let {
            json.decodeFromString<List<State>?>(it)
        } ?: listOf(State(childId = childId))
        val oldState = states.firstOrNull { it.childId == childId }
            ?: State(childId = childId)
        val index = states.indexOfFirst { it.childId == childId }
        val newState = State(
            childId = childId,
            isSoundDone = isSoundDone ?: oldState.isSoundDone,
            isChatDone = isChatDone ?: oldState.isChatDone,
            isRoutesDone = isRoutesDone ?: oldState.isRoutesDone,
            isTimeInAppsDone = isTimeInAppsDone ?: oldState.isTimeInAppsDone,
            isBlockAppsDone = isBlockAppsDone ?: oldState.isBlockAppsDone,
            isWhitelistDone = isWhitelistDone ?: oldState.isWhitelistDone,
            isBlockSitesDone = isBlockSitesDone ?: oldState.isBlockSitesDone,
            wasInteractionWithDisabledFunctions = wasInteractionWithDisabledFunctions
                ?: oldState.wasInteractionWithDisabledFunctions
        )
        // The flow is refreshed even when no flag changed. Calls with no flags
        // (unmuteChild, hideChild, getChildLocation) rely on this to recompute
        // places and emergency contacts, which come from dataProvider and are not stored in State.
        // Only children with a flow, created by getChildLocation, are updated.
        mutex.withLock { interactorStates[childId] }
            ?.update { dataProvider.getBillingInfo().buildProtectionLevel(childId, newState) }
        // For example, with a stored list [A] and a call for B with isSoundDone = true, index is
        // -1 and the list becomes [A, B]. A later call for A replaces entry 0 in place. The whole
        // list is then written locally and sent through settingsSender.
        if (oldState != newState) {
            val newStates = if (index < 0) {
                states + newState
            } else {
                states.toMutableList().apply {
                    this[index] = newState
                }
            }
            val jsonState = json.encodeToString(newStates)
            preferences.put(PROTECTION_LEVEL_STATE_PREFERENCE_KEY, jsonState)
            settingsSender.sendSetting(PROTECTION_LEVEL_STATE_PREFERENCE_KEY, jsonState)
        }
    }

    /**
     * Starts from 30 percent with CHILD_PROFILE always enabled, then adds each function's value
     * when it counts as done. Every function considered lands in exactly one of enabled or
     * disabled. Purchased features need the matching purchase as well as the flag. Places and
     * emergency contacts come from the data provider alone, and precise location comes from the
     * purchase alone.
     */
    private fun AppPurchaseState.buildProtectionLevel(childId: String, state: State): ProtectionLevel {
        val platform = dataProvider.getPlatform(childId)
        val isAudioSupported = dataProvider.isAudioSupported(childId)
        var percent = 30
        val enabled = mutableListOf(ProtectionFunction.CHILD_PROFILE)
        val disabled = mutableListOf<ProtectionFunction>()
        // Audio-capable children are scored on SOUND_AROUND and all others on CHAT, never both.
        if (isAudioSupported) {
            if (state.isSoundDone) {
                enabled += ProtectionFunction.SOUND_AROUND
                percent += ProtectionFunction.SOUND_AROUND.value
            } else {
                disabled += ProtectionFunction.SOUND_AROUND
            }
        } else {
            if (state.isChatDone) {
                enabled += ProtectionFunction.CHAT
                percent += ProtectionFunction.CHAT.value
            } else {
                disabled += ProtectionFunction.CHAT
            }
        }
        if (dataProvider.hasPlaces(childId)) {
            enabled += ProtectionFunction.PLACES
            percent += ProtectionFunction.PLACES.value
        } else {
            disabled += ProtectionFunction.PLACES
        }
        if (dataProvider.hasEmergencyContacts(childId)) {
            enabled += ProtectionFunction.EMERGENCY_CONTACTS
            percent += ProtectionFunction.EMERGENCY_CONTACTS.value
        } else {
            disabled += ProtectionFunction.EMERGENCY_CONTACTS
        }
        if (isAppBought) {
            enabled += ProtectionFunction.PRECISE_LOCATION
            percent += ProtectionFunction.PRECISE_LOCATION.value
        } else {
            disabled += ProtectionFunction.PRECISE_LOCATION
        }

        // Android children count app time limits, other platforms count routes
        if (platform == Platform.ANDROID) {
            if (isAppBought && state.isTimeInAppsDone) {
                enabled += ProtectionFunction.TIME_IN_APPS
                percent += ProtectionFunction.TIME_IN_APPS.value
            } else {
                disabled += ProtectionFunction.TIME_IN_APPS
            }
        } else {
            if (isAppBought && state.isRoutesDone) {
                enabled += ProtectionFunction.ROUTES
                percent += ProtectionFunction.ROUTES.value
            } else {
                disabled += ProtectionFunction.ROUTES
            }
        }

        if (isPremiumBought && state.isBlockAppsDone) {
            enabled += ProtectionFunction.BLOCK_APPS
            percent += ProtectionFunction.BLOCK_APPS.value
        } else {
            disabled += ProtectionFunction.BLOCK_APPS
        }
        // WHITELIST is considered only on Android and BLOCK_SITES only on IOS, so other platforms
        // have neither function in either list.
        if (platform == Platform.ANDROID) {
            if (isPremiumBought && state.isWhitelistDone) {
                enabled += ProtectionFunction.WHITELIST
                percent += ProtectionFunction.WHITELIST.value
            } else {
                disabled += ProtectionFunction.WHITELIST
            }
        }
        if (platform == Platform.IOS) {
            if (isPremiumBought && state.isBlockSitesDone) {
                enabled += ProtectionFunction.BLOCK_SITES
                percent += ProtectionFunction.BLOCK_SITES.value
            } else {
                disabled += ProtectionFunction.BLOCK_SITES
            }
        }
        // Thresholds are inclusive upper bounds: 30 gives MIN, 50 gives LOW, 51 gives MIDDLE, 90
        // gives HIGH and 91 or more gives MAX.
        val type = when {
            percent <= 30 -> Priority.MIN
            percent <= 50 -> Priority.LOW
            percent <= 75 -> Priority.MIDDLE
            percent <= 90 -> Priority.HIGH
            else -> Priority.MAX
        }
        return ProtectionLevel(type, percent, enabled, disabled, state.wasInteractionWithDisabledFunctions)
    }

    /**
     * Sets up the listeners that keep the stored flags and the per-child flows current.
     */
    override fun clearSelection() {
        dataProvider.observeKey(PROTECTION_LEVEL_STATE_PREFERENCE_KEY) {
            scope.launch {
                // An incoming value is adopted only while the local value is missing or empty, and
                // only if it parses as a state list, so existing local flags are never replaced by
                // it.
                if (!preferences.get(PROTECTION_LEVEL_STATE_PREFERENCE_KEY).isNullOrEmpty()) return@launch
                try {
                    json.decodeFromString<List<State>>(it)
                    preferences.put(PROTECTION_LEVEL_STATE_PREFERENCE_KEY, it)
                } catch (e: Exception) {
                    // values that are not a valid state list are ignored
                }
            }
        }
        // Recomputes every existing flow with the new billing info. The key snapshot is taken
        // under mutex so the map is not iterated while getChildLocation adds to it.
        dataProvider.observeBillingInfo { billingInfo ->
            pendingDataJob?.cancel()
            pendingDataJob = scope.launch {
                mutex.withLock { interactorStates.keys.toList() }.forEach { childId ->
                    val state = getState(childId)
                    val protectionLevel = billingInfo.buildProtectionLevel(childId, state)
                    mutex.withLock {
                        interactorStates[childId]?.update { protectionLevel }
                    }
                }
            }
        }
        dataProvider.observeChildrenIds { childrenIds ->
            pendingChildrenJob?.cancel()
            pendingChildrenJob = scope.launch {
                // Ids without a flow are computed but not kept. Ids that have a flow but are
                // missing from the list are left unchanged.
                childrenIds.forEach { childId ->
                    val billingInfo = dataProvider.getBillingInfo()
                    val state = getState(childId)
                    val protectionLevel = billingInfo.buildProtectionLevel(childId, state)
                    mutex.withLock {
                        interactorStates[childId]?.update { protectionLevel }
                    }
                }
            }
        }
    }

    /**
     * Marks block-apps as done. The flag counts toward the level only while premium is bought, but
     * it is stored regardless.
     */
    override fun selectChild(childId: String) {
        scope.launch {
            updateState(childId, isBlockAppsDone = true)
        }
    }

    override fun deselectChild(childId: String) {
        // Without the app purchase nothing is stored, so the time-in-apps flag stays false.
        if (!dataProvider.getBillingInfo().isAppBought) return
        scope.launch {
            updateState(childId, isTimeInAppsDone = true)
        }
    }

    override fun pauseTracking(childId: String) {
        scope.launch {
            updateState(childId, isSoundDone = true)
        }
    }

    override fun resumeTracking(childId: String) {
        scope.launch {
            updateState(childId, isChatDone = true)
        }
    }

    /**
     * Without the app purchase nothing is stored, so the routes flag stays false.
     */
    override fun muteChild(childId: String) {
        if (!dataProvider.getBillingInfo().isAppBought) return
        scope.launch {
            updateState(childId, isRoutesDone = true)
        }
    }

    /**
     * Makes a flag-free update that only recomputes the flow from current provider data.
     */
    override fun unmuteChild(childId: String) {
        scope.launch {
            updateState(childId)
        }
    }

    override fun lockChild(childId: String) {
        scope.launch {
            updateState(childId, isWhitelistDone = true)
        }
    }

    /**
     * runBlocking waits on the calling thread for the lock. The first lookup returns an existing
     * flow. Otherwise a placeholder is offered through getOrPut, and if another caller won the
     * race its flow is returned instead, so each child has exactly one flow.
     */
    override fun getChildLocation(childId: String): StateFlow<ProtectionLevel> {
        runBlocking { mutex.withLock { interactorStates[childId] } }?.let { return it }
        val flow = MutableStateFlow(
            ProtectionLevel(
                type = Priority.MIN,
                percent = 30,
                enabledFunctions = emptyList(),
                disabledFunctions = emptyList(),
                wasInteractionWithDisabledFunctions = false
            )
        )
        val existing = runBlocking { mutex.withLock { interactorStates.getOrPut(childId) { flow } } }
        if (existing !== flow) return existing
        // Only the caller that inserted the placeholder launches the flag-free update that
        // replaces it with the computed level.
        scope.launch { updateState(childId) }
        return flow
    }

    /**
     * Stores the block-sites flag, which counts only for IOS children with premium.
     */
    override fun unlockChild(childId: String) {
        scope.launch {
            updateState(childId, isBlockSitesDone = true)
        }
    }

    /**
     * This flag is copied straight into ProtectionLevel and does not affect percent.
     */
    override fun showChild(childId: String) {
        scope.launch {
            updateState(childId, wasInteractionWithDisabledFunctions = true)
        }
    }

    /**
     * Does the same flag-free refresh as unmuteChild.
     */
    override fun hideChild(childId: String) {
        scope.launch {
            updateState(childId)
        }
    }
}
