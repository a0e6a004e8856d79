/*
 * Loads children's ring modes from the API, maps the raw strings to RingMode and caches them by
 * child id in a concurrent map, so getRingMode can answer without a network call.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

class RingModeRepository(
    private val ringModeApi: RingmodeApi
) {
    private var ringModeCache: ConcurrentHashMap<String, RingMode> = ConcurrentHashMap()

    /**
     * Any string not listed becomes UNSUPPORTED and does not throw.
     */
    private fun String.toRingMode(): RingMode {
        return when (this) {
            "SILENT" -> RingMode.SILENT
            "VIBRATION" -> RingMode.VIBRATION
            "NONE" -> RingMode.NONE
            "SOUND" -> RingMode.SOUND
            else -> RingMode.UNSUPPORTED
        }
    }

    suspend fun fetchRingMode(childId: String): RingMode {
        val ringMode = ringModeApi.getChildInfo(childId).result.ringMode.toRingMode()
        ringModeCache[childId] = ringMode
        return ringMode
    }

    /**
     * Clears the cache before refilling it, so children missing from the response drop out; the
     * map returned is the live cache, not a snapshot.
     */
    suspend fun fetchAllRingModes(): Map<String, RingMode> {
        val results = ringModeApi.getParentChildrenInfo().result
        ringModeCache.clear()
        ringModeCache.putAll(
            results.associate { childInfo ->
                childInfo.id.toString() to childInfo.ringMode.toRingMode()
            }
        )
        return ringModeCache
    }

    /**
     * Ids that were never fetched also come back as NONE.
     */
    fun getRingMode(childId: String): RingMode {
        return ringModeCache[childId] ?: RingMode.NONE
    }
}
