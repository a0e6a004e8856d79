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
     * Always succeeds and wraps the in-memory list held by this repository.
     */
    suspend fun getPoints(): Result<List<AmberAlert>> {
        mutex.withLock {
            return Result.success(points)
        }
    }
}
