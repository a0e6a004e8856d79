/*
 * Keeps each child's set of excluded apps. get serves data from ExcludesStorage when it has some;
 * otherwise it loads categories and usage from the network, splits the usages into excluded,
 * flagged and library apps, and saves only a successful result. addApp and removeApp change a copy
 * of the current set and hand it to setExcludes. setExcludes writes to both local storages only
 * after the server reports success. A mutex guards the single in-flight load and the child id it
 * belongs to, so callers asking for the same child share one request.
 */
package unnamed

import android.content.Context
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.network.NetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class AppExcludesRepository(
    private val context: Context,
    private val storage: ExcludesStorage,
    private val appsUsagesStorage: AppsUsagesStorage,
    private val api: AppsUsageApi,
    private val billingInteractor: BillingInteractor,
    private val categoriesRepository: CategoriesRepository
) : ChildAppRepository {
    
    /**
     * Guards job and lastChildId together, so checking the current load and replacing it happen as
     * one step.
     */
    private val mutex = Mutex()
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Holds at most one load. Starting a load for another child cancels this one, and await on a
     * cancelled Deferred throws CancellationException to whoever was waiting on it.
     */
    private var job: Deferred<DataSourceResult<ExcludesData>>? = null
    private var lastChildId: String? = null
    
    override suspend fun refresh() {
        storage.refresh()
    }
    
    override suspend fun addApp(childId: String, app: App): Boolean {
        val result = get(childId)
        if (result !is DataSourceResult.Success) return false
        
        // Adding relies on App equality: if an equal App is already present the set does not
        // change, but it is still sent to the server.
        val excludes = result.data.excludes.toMutableSet().apply { add(app) }
        
        return setExcludes(childId, excludes)
    }
    
    override suspend fun removeApp(childId: String, app: App): Boolean {
        val result = get(childId)
        
        if (result !is DataSourceResult.Success) return false
        
        // Removal matches by id only, so an entry with the same id is removed even when its other
        // fields differ from app.
        val excludes = result.data.excludes.toMutableSet().apply { removeIf { it.id ==  app.id } }
        
        return setExcludes(childId, excludes)
    }
    
    override suspend fun get(childId: String): DataSourceResult<ExcludesData> {
        val data = storage.get(childId)
        if (data != null) {
            return DataSourceResult.Success(data)
        }
        
        val result = innerLoad(childId)
        if (result !is DataSourceResult.Success) {
            return result
        }
        
        // Only Success reaches storage; Empty and NoInternet fall through, so the next call tries
        // the network again.
        storage.save(childId, result.data)
        
        return result
    }
    
    private suspend fun innerLoad(childId: String): DataSourceResult<ExcludesData> {
        val job = mutex.withLock {
            val job = job
            when {
                // An active load for the same child is shared instead of restarted
                job != null &&
                        job.isActive &&
                        lastChildId == childId -> job

                else -> {
                    // A finished job is kept in the field but is no longer active, so it lands
                    // here and is replaced rather than reused.
                    if (job != null && job.isActive) {
                        job.cancel()
                    }

                    lastChildId = childId

                    scope.async {
                        val result = categoriesRepository.get(childId)

                        when (result) {
                            // Without categories no usage can become an App, so the load stops
                            // here and the usage request is never made.
                            DataSourceResult.NoInternet -> return@async DataSourceResult.NoInternet
                            DataSourceResult.Empty -> return@async DataSourceResult.Empty
                            is DataSourceResult.Success -> result.data
                        }.let { categories ->
                            if (!NetworkUtils.isConnected(context)) {
                                // Offline gives NoInternet rather than Empty; neither is cached by
                                // get(), so a later call tries again.
                                return@async DataSourceResult.NoInternet
                            }

                            val response = try {
                                // The paid flag is read for every load and sent with the request.
                                api.getUsage(childId, billingInteractor.isPaid())
                            } catch (t: Throwable) {
                                Logger.tag("new_apps_usage").error(t, "Can't load excludes")
                                return@async DataSourceResult.Empty
                            }

                            try {
                                // Mapping sits in its own try, so an exception while building the
                                // sets also gives Empty instead of reaching the awaiting caller.
                                return@async response.result.usages.let { usages ->
                                    DataSourceResult.Success(
                                        ExcludesData(
                                            excludes = filterIncluded(usages, categories),
                                            flagged = filterFlagged(usages, categories),
                                            appLibrary = filterNotExcluded(usages, categories)
                                        )
                                    )
                                }
                            } catch (t: Throwable) {
                                Logger.tag("new_apps_usage").error(t, "Can't load excludes")
                                return@async DataSourceResult.Empty
                            }

                        }
                    }.also {
                        this.job = it
                    }
                }
            }
        }

        // await runs outside the lock, so other callers can join or replace the load while this
        // one waits.
        return job.await()
    }
    
    private fun filterIncluded(usages: Set<AppUsage>, categories: Set<AppCategory>): Set<App> {
        // excludes holds usages with isIncluded set, and appLibrary holds the rest. flagged is
        // chosen on its own, so one app can appear in flagged and in either of the other sets.
        return buildApps(usages, categories) { it.isIncluded }
    }

    private fun filterNotExcluded(usages: Set<AppUsage>, categories: Set<AppCategory>): Set<App> {
        return buildApps(usages, categories) { !it.isIncluded }
    }

    private fun filterFlagged(usages: Set<AppUsage>, categories: Set<AppCategory>): Set<App> {
        return buildApps(usages, categories) { it.isFlagged }
    }
    
    private fun toApp(usage: AppUsage, categories: Set<AppCategory>): App? {
        // Each usage searches the category set in turn. A usage whose categoryId matches nothing
        // is logged and dropped.
        val category = categories.firstOrNull { it.id == usage.categoryId }
            ?: return (null).also {
                Logger.tag("new_apps_usage").warning("Invalid category id: ${usage.categoryId}")
            }
        
        return App(
            usage.id,
            usage.storeId,
            usage.iconUrl,
            usage.name,
            category,
            usage.ageRate,
            AgeRateColor.from(usage.ageRateColor)
        )
    }
    
    /**
     * For example, with three usages that pass the filter and one of them carrying an unknown
     * categoryId, the result holds two Apps. Equal Apps collapse into one in the final set.
     */
    private fun buildApps(usages: Set<AppUsage>, categories: Set<AppCategory>, filter: (AppUsage) -> Boolean): Set<App> {
        return usages.filter(filter)
            .map { toApp(it, categories) }
            .filterNotNull()
            .toSet()
    }
    
    suspend fun setExcludes(childId: String, excludes: Set<App>): Boolean {
        // The paid flag is read before the connectivity check. When offline the call returns false
        // without contacting the server.
        val isPaid = billingInteractor.isPaid()
        if (!NetworkUtils.isConnected(context)) return false
        
        return try {
            // Only app ids are sent; the full App objects are kept for local storage.
            val result = api.updateExcludes(
                childId,
                isPaid,
                ExcludeAppsRequest(apps = excludes.map { it.id }.toSet())
            )
            
            when {
                // Both storages are updated only when the server answers true. A false answer or
                // any exception returns false and leaves local data untouched.
                result.result -> {
                    storage.saveExcludes(childId, excludes)
                    appsUsagesStorage.setExcludedApps(childId, excludes)
                    true
                }

                else -> false
            }
        } catch (t: Throwable) {
            false
        }
    }
    
}
