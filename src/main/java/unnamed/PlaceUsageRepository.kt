/*
 * Serves place usage for a child and period, reading local storage first. When storage has
 * nothing, it falls back to the network and stores only successful answers. Network loads run on a
 * repository-owned IO scope. A mutex guards the last request and its key, so callers asking for
 * the same child and period while a request runs await one shared result. observe and clear pass
 * straight to storage.
 */
package unnamed

import android.content.Context
import org.nordatra.billing.domain.BillingInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.nordatra.network.NetworkUtils

class PlaceUsageRepository(
    private val context: Context,
    private val storage: PlaceUsageStorage,
    private val api: AppsUsageApi,
    private val billingInteractor: BillingInteractor,
) : PlaceUsageSource {

    private val scope = CoroutineScope(Dispatchers.IO)

    override suspend fun load(childId: String, period: Period): DataSourceResult<List<PlaceUsage>> {
        val localData = storage.load(childId, period.days)
        // Any non-null stored list is returned without a network call.
        if (localData != null) return DataSourceResult.Success(localData)

        val answer = innerLoad(childId, period.days)
        // NoInternet and Empty are not saved, so the next load tries the network again.
        if (answer is DataSourceResult.Success) {
            storage.save(childId, period.days, answer.data)
        }
        return answer
    }

    override fun observe(childId: String, period: Period): ValueFlow<List<PlaceUsage>> {
        return storage.observe(childId, period.days)
    }

    override suspend fun clear() {
        storage.clear()
    }

    /**
     * loadJob and loadKey are read and written only under the mutex. The key is (childId,
     * periodDays).
     */
    private var loadJob: Deferred<DataSourceResult<List<PlaceUsage>>>? = null
    private var loadKey: Pair<String, Int>? = null
    private val mutex = Mutex()

    // Reuses the request that is still running for the same child and period instead of starting
    // another one
    private suspend fun innerLoad(childId: String, periodDays: Int): DataSourceResult<List<PlaceUsage>> {
        // The lock makes check-and-start atomic, so concurrent callers for the same child and
        // period share one request.
        val job = mutex.withLock {
            // Reuse needs both an active job and a matching key. For example, after a request for
            // ("a", 7) completes, the next call for ("a", 7) starts a new request. A different key
            // replaces loadJob, but the earlier Deferred still completes for its own awaiters.
            loadJob?.takeIf { it.isActive && loadKey == childId to periodDays } ?: scope.async<DataSourceResult<List<PlaceUsage>>> {
                // Connectivity is checked inside the coroutine, so callers sharing a request share
                // this result too.
                if (!NetworkUtils.isConnected(context)) {
                    return@async DataSourceResult.NoInternet
                }
                try {
                    DataSourceResult.Success(
                        api.getPlaceUsages(
                            childId = childId,
                            isPremium = billingInteractor.isPaid(),
                            periodDays = periodDays,
                        ).result
                    )
                } catch (e: Throwable) {
                    // Any failure is logged and mapped to Empty, so an API error does not surface
                    // as an exception from await.
                    Logger.withTag("new_apps_usage").error(e, "Can't load place usages")
                    DataSourceResult.Empty
                }
            }.also { loadJob = it; loadKey = childId to periodDays }
        }
        // Awaiting happens outside the lock, so other callers are not blocked while the request
        // runs.
        return job.await()
    }
}
