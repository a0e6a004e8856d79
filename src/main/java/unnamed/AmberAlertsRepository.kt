package unnamed

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class AmberAlertsRepository(
    private val amberAlertsApi: AmberAlertsApi,
    private val userProvider: UserProvider
) {

    private val mutex = Mutex()
    private val points = mutableListOf<AmberAlert>()

    /**
     * Always succeeds and wraps a copy of the in-memory list held by this repository, which each call fills
     * anew from the API; a failed load keeps the list of the last one.
     */
    suspend fun getPoints(): Result<List<AmberAlert>> {
        mutex.withLock {
            runCatching {
                val response = amberAlertsApi.getAmberAlerts()
                check(response.code == 0) { "Bad response: code ${response.code}, message ${response.message}" }
                response.data.map { AmberAlert(it.id, GeoPoint2(it.latitude, it.longitude), it.url) }
            }.onSuccess {
                points.clear()
                points.addAll(it)
            }
            return Result.success(points.toList())
        }
    }
}
