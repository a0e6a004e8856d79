package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

class ProtectionLevelInteractorImpl(
    private val dataProvider: ChildDataProvider,
    private val preferences: PreferencesStorage,
    private val json: Json,
    private val settingsSender: SettingsSender
) : ChildActions {
    private companion object {
        const val PROTECTION_LEVEL_STATE_PREFERENCE_KEY = "protection_level_flags"
    }

    /**
     * All children's states are stored as one JSON list under a single preference key. The same
     * string is sent through settingsSender.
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

    private var pendingDataJob: Job? = null
    private var pendingChildrenJob: Job? = null
    private val mutex = Mutex()
    private val interactorStates = mutableMapOf<String, MutableStateFlow<ProtectionLevel>>()
    /**
     * SupervisorJob keeps one failing launch from cancelling the scope and the other jobs.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private suspend fun getState(childId: String): State {
        // A missing preference or a missing child entry falls back to all-false defaults.
        return preferences.get(PROTECTION_LEVEL_STATE_PREFERENCE_KEY)?.let {
            json.decodeFromString<List<State>>(it)
        }?.let { states ->
            states.firstOrNull { it.childId == childId }
        } ?: State(childId = childId)
    }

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
    ) {
        val states = preferences.get(PROTECTION_LEVEL_STATE_PREFERENCE_KEY)?.let {
            json.decodeFromString<List<State>?>(it)
        } ?: listOf(State(childId = childId))
        val oldState = states.firstOrNull { it.childId == childId }
            ?: State(childId = childId)
        // A negative index means this child has no stored entry yet.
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
        // (setEmergencyContactsDone, setPlacesCount, getProtectionLevel) rely on this to recompute
        // places and emergency contacts, which come from dataProvider and are not stored in State.
        // Only children with a flow, created by getProtectionLevel, are updated.
        mutex.withLock { interactorStates[childId] }
            ?.update { dataProvider.getBillingInfo().buildProtectionLevel(childId, newState) }
        // The stored list is written and sent only on a real change. When nothing is stored yet
        // and no flag is passed, the default state matches and nothing is written.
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

    private fun BillingInfo.buildProtectionLevel(childId: String, state: State): ProtectionLevel {
        val platform = dataProvider.getPlatform(childId)
        val isAudioSupported = dataProvider.isAudioSupported(childId)
        // CHILD_PROFILE is always enabled and is worth the base 30, so percent never drops below
        // 30. For example, 30 maps to MIN, 51 to MIDDLE and 91 to MAX.
        var percent = 30
        val enabled = mutableListOf(ProtectionItemType.CHILD_PROFILE)
        val disabled = mutableListOf<ProtectionItemType>()
        // Only one of SOUND_AROUND and CHAT is listed, depending on audio support.
        if (isAudioSupported) {
            if (state.isSoundDone) {
                enabled += ProtectionItemType.SOUND_AROUND
                percent += ProtectionItemType.SOUND_AROUND.weight
            } else {
                disabled += ProtectionItemType.SOUND_AROUND
            }
        } else {
            if (state.isChatDone) {
                enabled += ProtectionItemType.CHAT
                percent += ProtectionItemType.CHAT.weight
            } else {
                disabled += ProtectionItemType.CHAT
            }
        }
        if (dataProvider.hasPlaces(childId)) {
            enabled += ProtectionItemType.PLACES
            percent += ProtectionItemType.PLACES.weight
        } else {
            disabled += ProtectionItemType.PLACES
        }
        if (dataProvider.hasEmergencyContacts(childId)) {
            enabled += ProtectionItemType.EMERGENCY_CONTACTS
            percent += ProtectionItemType.EMERGENCY_CONTACTS.weight
        } else {
            disabled += ProtectionItemType.EMERGENCY_CONTACTS
        }
        if (isAppBought) {
            enabled += ProtectionItemType.PRECISE_LOCATION
            percent += ProtectionItemType.PRECISE_LOCATION.weight
        } else {
            disabled += ProtectionItemType.PRECISE_LOCATION
        }

        // Android children count app time limits, other platforms count routes
        if (platform == Platform.ANDROID) {
            // This needs both the purchase and the stored flag. Losing the purchase moves the item
            // back to disabled while keeping the flag.
            if (isAppBought && state.isTimeInAppsDone) {
                enabled += ProtectionItemType.TIME_IN_APPS
                percent += ProtectionItemType.TIME_IN_APPS.weight
            } else {
                disabled += ProtectionItemType.TIME_IN_APPS
            }
        } else {
            if (isAppBought && state.isRoutesDone) {
                enabled += ProtectionItemType.ROUTES
                percent += ProtectionItemType.ROUTES.weight
            } else {
                disabled += ProtectionItemType.ROUTES
            }
        }

        if (isPremiumBought && state.isBlockAppsDone) {
            enabled += ProtectionItemType.BLOCK_APPS
            percent += ProtectionItemType.BLOCK_APPS.weight
        } else {
            disabled += ProtectionItemType.BLOCK_APPS
        }
        // WHITELIST appears only for Android and BLOCK_SITES only for iOS. Other platforms list
        // neither.
        if (platform == Platform.ANDROID) {
            if (isPremiumBought && state.isWhitelistDone) {
                enabled += ProtectionItemType.WHITELIST
                percent += ProtectionItemType.WHITELIST.weight
            } else {
                disabled += ProtectionItemType.WHITELIST
            }
        }
        if (platform == Platform.IOS) {
            if (isPremiumBought && state.isBlockSitesDone) {
                enabled += ProtectionItemType.BLOCK_SITES
                percent += ProtectionItemType.BLOCK_SITES.weight
            } else {
                disabled += ProtectionItemType.BLOCK_SITES
            }
        }
        val type = when {
            percent <= 30 -> ProtectionLevelType.MIN
            percent <= 50 -> ProtectionLevelType.LOW
            percent <= 75 -> ProtectionLevelType.MIDDLE
            percent <= 90 -> ProtectionLevelType.HIGH
            else -> ProtectionLevelType.MAX
        }
        return ProtectionLevel(type, percent, enabled, disabled, state.wasInteractionWithDisabledFunctions)
    }

    override fun init() {
        dataProvider.observeKey(PROTECTION_LEVEL_STATE_PREFERENCE_KEY) {
            scope.launch {
                // A value from the observed key is adopted only while the local value is null or
                // empty, so an existing local list is never overwritten. Decoding first means only
                // a parseable state list is stored.
                if (!preferences.get(PROTECTION_LEVEL_STATE_PREFERENCE_KEY).isNullOrEmpty()) return@launch
                try {
                    json.decodeFromString<List<State>>(it)
                    preferences.put(PROTECTION_LEVEL_STATE_PREFERENCE_KEY, it)
                } catch (e: Exception) {
                    // values that are not a valid state list are ignored
                }
            }
        }
        dataProvider.observeBillingInfo { billingInfo ->
            pendingDataJob?.cancel()
            pendingDataJob = scope.launch {
                // The keys are read under the lock, but each level is built outside it, so slow
                // provider calls do not hold the mutex.
                mutex.withLock { interactorStates.keys }.forEach { childId ->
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
                // Ids without a flow in interactorStates are skipped, because update on a null
                // flow does nothing.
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

    override fun setBlockAppsDone(childId: String) {
        scope.launch {
            updateState(childId, isBlockAppsDone = true)
        }
    }

    override fun setTimeInAppsDone(childId: String) {
        // Without the app purchase the flag is never stored, so buying later does not enable the
        // item by itself.
        if (!dataProvider.getBillingInfo().isAppBought) return
        scope.launch {
            updateState(childId, isTimeInAppsDone = true)
        }
    }

    override fun setSoundDone(childId: String) {
        scope.launch {
            updateState(childId, isSoundDone = true)
        }
    }

    override fun setChatDone(childId: String) {
        scope.launch {
            updateState(childId, isChatDone = true)
        }
    }

    override fun setRoutesDone(childId: String) {
        if (!dataProvider.getBillingInfo().isAppBought) return
        scope.launch {
            updateState(childId, isRoutesDone = true)
        }
    }

    override fun setEmergencyContactsDone(childId: String) {
        scope.launch {
            updateState(childId)
        }
    }

    override fun setWhitelistDone(childId: String) {
        scope.launch {
            updateState(childId, isWhitelistDone = true)
        }
    }

    override fun getProtectionLevel(childId: String): StateFlow<ProtectionLevel> {
        interactorStates[childId]?.let { return it }
        // This placeholder has empty lists and is shown until the launched updateState replaces it
        // with a computed level.
        val flow = MutableStateFlow(
            ProtectionLevel(
                type = ProtectionLevelType.MIN,
                percent = 30,
                enabled = emptyList(),
                disabled = emptyList(),
                wasInteractionWithDisabledFunctions = false
            )
        )
        interactorStates[childId] = flow
        scope.launch { updateState(childId) }
        return flow
    }

    override fun setBlockSitesDone(childId: String) {
        scope.launch {
            updateState(childId, isBlockSitesDone = true)
        }
    }

    override fun setInteractionWithDisabledFunctions(childId: String) {
        scope.launch {
            updateState(childId, wasInteractionWithDisabledFunctions = true)
        }
    }

    override fun setPlacesCount(childId: String) {
        scope.launch {
            updateState(childId)
        }
    }
}
