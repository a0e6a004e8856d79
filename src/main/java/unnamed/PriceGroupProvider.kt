/*
 * Holds the current PriceGroup in a state flow and recomputes it when any of its sources changes:
 * a debug-only forced value, a saved group preference and a preliminary group. On construction,
 * one coroutine restores the preliminary group from key-value storage. When none is stored, it
 * records an analytics event, fetches the group from the API and stores it. A second coroutine
 * decodes each value from legacyUserProvider.flow into the saved group. These paths and
 * setPriceGroup all write resolvePriceGroup() into the flow, which get() reads.
 */
package unnamed

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import java.util.concurrent.atomic.AtomicReference
import org.nordatra.analytics.domain.AnalyticsTracker

class PriceGroupProvider(
    private val api: PriceGroupApi,
    private val uidProvider: UidProvider,
    private val keyValueStorage: KeyValueStorage,
    private val json: Json,
    private val buildConfigProvider: BuildConfigProvider,
    preferences: SharedPreferences,
    private val legacyUserProvider: LegacyUserProvider,
    private val userProvider: UserProvider,
    private val tracker: AnalyticsTracker,
) : EventFlowProvider, Provider<PriceGroup> {

    private var debugForcePriceGroup by preferences.nullableStringPreference(
        "price_group_debug_force"
    )

    private var savedPriceGroup by preferences.nullableStringPreference(
        "PRICE_GROUP"
    )

    /**
     * Written from the coroutine on Dispatchers.Default and read by resolvePriceGroup on whichever
     * thread calls it.
     */
    private val preliminaryGroup = AtomicReference<PriceGroup?>(null)
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * Declared after the preference delegates and preliminaryGroup, which resolvePriceGroup reads;
     * until a coroutine finishes, this value comes only from the forced or saved preference, or
     * from GROUP_12.
     */
    private val priceGroupFlow = MutableStateFlow(resolvePriceGroup())

    override val events: MutableStateFlow<PriceGroup>
        get() = priceGroupFlow

    init {
        // A failure here is reported; the supervisor job keeps the scope and the
        // collector below running.
        val errorHandler = ExceptionHandler(CoroutineExceptionHandler)
        scope.launch(errorHandler) {

            // A stored group skips both the analytics event and the network request.
            val existingGroup = keyValueStorage.getString(PRELIMINARY_PRICE_GROUP_KEY)
            if (existingGroup != null) {
                preliminaryGroup.set(
                    json.decodeFromString(PriceGroupDto.serializer(), existingGroup).group
                        .let { PriceGroup.fromValue(it) }
                )
                events.value = resolvePriceGroup()
                return@launch
            }

            // userId is empty when there is no user or the user has no id.
            val userId = userProvider.get()?.id.orEmpty()
            tracker.trackMap(
                "default_price_group",
                mapOf(
                    "priceGroup" to "group_12",
                    "userId" to userId,
                    "source" to "client",
                ),
            )

            // If the request or decoding throws, errorHandler reports it, preliminaryGroup stays
            // null and the flow keeps its earlier value.
            val remoteGroup = api.getPriceGroup(
                uid = uidProvider.getUid()
            ).data
            // Stored before it is applied, so later constructions take the early-return path
            // above.
            keyValueStorage.putString(
                PRELIMINARY_PRICE_GROUP_KEY,
                json.encodeToString(PriceGroupDto.serializer(), remoteGroup)
            )
            preliminaryGroup.set(
                PriceGroup.fromValue(remoteGroup.group)
            )
            events.value = resolvePriceGroup()
        }
        scope.launch {
            legacyUserProvider.flow.collect { userJson ->
                try {
                    // Decode failures are reported and skipped without ending the collection, so
                    // later emissions are still handled.
                    val saved = json.decodeFromJsonElement(SavedPriceGroupDto.serializer(), userJson)
                    savedPriceGroup = saved.group
                    events.value = resolvePriceGroup()
                } catch (ex: Exception) {
                    CrashReporter.recordNonFatal(ex)
                }
            }
        }
    }

    /** The current group. */
    override fun get(): PriceGroup = events.value

    /**
     * Outside debug builds the call is ignored and nothing is stored.
     */
    override fun setPriceGroup(newPriceGroup: PriceGroup) {
        if (!buildConfigProvider.isDebug) return

        debugForcePriceGroup = newPriceGroup.value
        events.value = resolvePriceGroup()
    }

    // Debug override first, then the saved group, then the preliminary one.
    private fun resolvePriceGroup(): PriceGroup {
        // Unlike the saved group, the forced value counts whenever it is non-null, even if it is
        // empty.
        if (buildConfigProvider.isDebug) {
            val forced = debugForcePriceGroup
            if (forced != null) return PriceGroup.fromValue(forced)
        }

        val saved = savedPriceGroup
        if (!saved.isNullOrEmpty()) return PriceGroup.fromValue(saved)

        val fallback = preliminaryGroup.get()
        if (fallback != null)
            return fallback;

        // Reached when no source has a value, e.g. in a release build with an empty saved group
        // before either coroutine has delivered one.
        return PriceGroup.GROUP_12
    }

    private companion object {
        const val PRELIMINARY_PRICE_GROUP_KEY = "PRELIMINARY_PRICE_GROUP"
    }
}
