/*
 * Serves a child's app-usage statistics for a period, answering from local storage first and
 * otherwise loading from the API, then caching successful results. Loads run in one IO scope, and
 * a mutex guards the shared job, childId and period. Concurrent callers for the same child and
 * period await one deferred, while a request for another pair cancels the running load. Blocking
 * and unblocking go to the server first and touch storage only when the server reports success.
 * Every load that reaches the usage response also refreshes the child's phone-block state.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import android.content.Context
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.nordatra.network.NetworkUtils

class AppsUsagesRepository(
    private val storage: AppsUsagesStorage,
    private val api: AppUsageApi,
    private val billingInteractor: BillingInteractor,
    private val context: Context,
    private val categoriesRepository: CategoriesRepository,
    private val phoneBlockStorage: PhoneBlockStorage,
    private val analytics: AppUsageTracker
) : AppUsageRepository {
    private val mutex = Mutex()
    private val scope = CoroutineScope(Dispatchers.IO)
    private val dateTimeFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME
    /**
     * These three fields describe the most recent load and are read and written only inside the
     * mutex in innerLoad.
     */
    private var job: Deferred<DataSourceResult<AppsWithUsage>>? = null
    private var period: Period? = null
    private var childId: String? = null

    override suspend fun clear() {
        storage.deleteAll()
    }

    override suspend fun get(childId: String, period: Period):
            DataSourceResult<AppsWithUsage> {
        storage.get(childId, period)
            ?.let { return DataSourceResult.Success(it) }

        return innerLoad(childId, period)
            .also {
                // Only Success is cached, so Empty and NoInternet results are retried on the next
                // call instead of being served from storage.
                if (it is DataSourceResult.Success<AppsWithUsage>) {
                    storage.set(childId, period, it.data)
                }
            }
    }

    override fun usageFlow(childId: String, period: Period): Flow<AppsWithUsage?> =
        storage.observe(childId, period.days)

    override suspend fun blockApp(childId: String, app: App): Boolean {
        // Block on server, then save to storage
        try {
            // The premium flag from billing travels with the request; any thrown error is logged
            // and reported as false, leaving storage unchanged.
            val result = api.block(
                childId,
                billingInteractor.getFilteredBillingInformation().isPremiumBought(),
                SetWrapper(setOf(app.id))
            )
            val blocked: Boolean = result.result
            // Storage changes only when the server returns true.
            if (blocked) storage.updateBlocked(childId, app, blocked = true)
            return blocked
        } catch (t: Throwable) {
            Logger.tag("new_apps_usage").error(t, "Can't block app")
            return false
        }
    }

    override suspend fun unblockApp(childId: String, app: App): Boolean {
        try {
            val result = api.unblock(
                childId,
                billingInteractor.getFilteredBillingInformation().isPremiumBought(),
                SetWrapper(setOf(app.id))
            )
            val blocked: Boolean = result.result
            // Here a true result means the unblock succeeded, and only then is the app marked
            // unblocked in storage.
            if (blocked) storage.updateBlocked(childId, app, blocked = false)
            return blocked
        } catch (t: Throwable) {
            Logger.tag("new_apps_usage").error(t, "Can't unblock app")
            return false
        }
    }

    override suspend fun hasStatsLightweight(childId: String, period: Period): Boolean {
        return try {
            // A null result or value, or any exception, yields false.
            api.hasStatsLightweight(
                childId,
                billingInteractor
                    .getFilteredBillingInformation()
                    .isPremiumBought(),
                lightweight = true,
            ).result?.value ?: false
        } catch (t: Throwable) {
            false
        }
    }

    suspend fun unblockAllApps(childId: String, apps: Set<App>) {
        try {
            // This passes true where the single-app methods pass billing's premium flag; a failed
            // server call returns before storage is touched.
            api.unblock(childId, true, SetWrapper(apps.map { it.id }.toSet()))
        } catch (t: Throwable) {
            return
        }
        try {
            // A storage failure stops the remaining updates without reporting anything.
            apps.forEach {
                storage.updateBlocked(childId, it, blocked = false)
            }
        } catch (t: Throwable) {
            return
        }
    }

    override fun observe(childId: String, periodDays: Int): Flow<AppsWithUsage?> {
        return storage.observe(childId, periodDays)
    }

    private suspend fun innerLoad(childId: String, period: Period):
            DataSourceResult<AppsWithUsage> {
        val deferred = mutex.withLock {
            val job = job
            // Reuse a running load for the same child and period, otherwise cancel it
            if (job != null && job.isActive)
                // Example: while a load for child A over period P runs, a second caller for A and
                // P awaits that same job; a caller for A and another period cancels it, so the
                // first caller's await throws CancellationException.
                if (this.childId == childId && this.period == period)
                    return@withLock job
                else
                    job.cancel()
            this.childId = childId
            this.period = period
            // The async runs in the repository's own scope, so cancelling one waiting caller does
            // not cancel the shared load.
            scope.async {
                loadAppsWithUsage(childId, period)
            }.also {
                this.job = it
            }
        }
        return deferred.await()
    }

    private suspend fun loadAppsWithUsage(
        childId: String,
        period: Period
    ): DataSourceResult<AppsWithUsage> {
        // Categories are read before the connectivity check; a failed lookup passes null to the
        // mapper.
        val blockedApps = when (val c = categoriesRepository.get(childId)) {
            is DataSourceResult.Success -> c.data
            else -> null
        }
        val isOnline = NetworkUtils.isConnected(context)
        if (!isOnline) return DataSourceResult.NoInternet
        return try {
            val result = api.getUsage(
                childId,
                billingInteractor.isPaid(),
                period.days
            )
            val usage = result.result
            // Only error codes 0 and 12 count as usable; code 12 yields an empty app list but
            // still reads the average and the phone lock.
            if (result.errorCode !in setOf(0, 12) || usage == null) {
                return DataSourceResult.Empty
            }
            val usageEntry = if (result.errorCode == 12) {
                listOf()
            } else {
                // Every app is mapped against the sum of all usages, e.g. usages 30 and 90 give a
                // total of 120 passed to each map call.
                val totalUsage = usage.appsWithUsage.sumOf {
                    it.usage
                }
                usage.appsWithUsage
                    .mapNotNull {
                        UsageMapper.map(it, totalUsage, blockedApps)
                    }
                    .sortedWith(compareBy(AppUsageEntry::usedMinutes))
            }

            val averageAppsUsageTime = usage.previousPeriod?.averageAppUsage
            val phoneLockedUntil = usage.phoneLockedUntil
            // A missing lock flag or timestamp always resets the child to Unblocked.
            if (!usage.isPhoneLockedFlag() || phoneLockedUntil == null) {
                phoneBlockStorage.set(childId, BlockState.Unblocked)
            } else {
                val parsed = phoneLockedUntil.runCatching {
                    ZonedDateTime.parse(this, dateTimeFormatter)
                }
                if (parsed.isFailure) {
                    // An unparsable timestamp is logged and falls back to Unblocked rather than
                    // failing the whole load.
                    Logger.tag("AppUsagesRepository").error(parsed.exceptionOrNull()!!)
                    phoneBlockStorage.set(childId, BlockState.Unblocked)
                } else {
                    val date = Date.from(parsed.getOrThrow().toInstant())
                    phoneBlockStorage.set(childId, BlockState.Blocked(date))
                }
            }
            DataSourceResult.Success(
                AppsWithUsage(
                    apps = usageEntry,
                    previousPeriodAverageTime = averageAppsUsageTime
                )
            )
        } catch (t: Throwable) {
            // Any exception from the network, mapping or storage becomes Empty, which get then
            // leaves uncached.
            Logger.tag("new_apps_usage").error(t, "Can't load apps with usage")
            DataSourceResult.Empty
        }
    }
}
