/*
 * Supplies a child's app categories, serving them from CategoriesStorage when present and
 * otherwise fetching them from AppUsageApi on an IO coroutine scope. A mutex-guarded Deferred lets
 * concurrent requests for the same child share one network call, and only successful results are
 * written back to storage.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.nordatra.network.NetworkUtils

class CategoriesRepository(
    private val context: Context,
    private val storage: CategoriesStorage,
    private val api: AppUsageApi,
    private val billingInteractor: BillingInteractor
) : ChildItemsSource {
    private val scope = CoroutineScope(Dispatchers.IO)
    private val mutex = Mutex()
    /**
     * The running or last load and the child it was started for; both are read and replaced only
     * while holding mutex.
     */
    private var task: Deferred<DataSourceResult<Set<AppCategory>>>? = null
    private var taskChildId: String? = null

    override suspend fun clearAll() {
        storage.clearAll()
    }

    override suspend fun get(childId: String): DataSourceResult<Set<AppCategory>> {
        // A stored set is returned as Success; NoInternet and Empty are never saved, so the next
        // call tries the network again.
        return storage.loadCategories(childId)?.let { DataSourceResult.Success(it) } ?: run {
            innerLoad(childId).also { result ->
                if (result is DataSourceResult.Success) storage.saveCategories(childId, result.data)
            }
        }
    }

    // Concurrent callers for the same child share the load that is still running.
    private suspend fun innerLoad(childId: String): DataSourceResult<Set<AppCategory>> {
        return mutex.withLock {
            // A finished task is not reused, and a request for another child replaces the
            // reference while earlier callers keep awaiting the Deferred they already received.
            if (task?.isActive == true && taskChildId == childId) {
                return@withLock task!!
            } else {
                taskChildId = childId
                task = scope.async {
                    if (!NetworkUtils.isConnected(context)) {
                        return@async DataSourceResult.NoInternet
                    } else {
                        return@async try {
                            val response = api.getCategories(
                                billingInteractor.isPaid(),
                                childId
                            )
                            DataSourceResult.Success(response.result.categories)
                        } catch (throwable: Throwable) {
                            Logger.tag("new_apps_usage")
                                .error(throwable, "Can't load categories")
                            // Any exception from the API call is logged and reported as Empty
                            // rather than passed to the caller.
                            DataSourceResult.Empty
                        }
                    }
                }
            }
            return@withLock task!!
        }.await()
    }
}
