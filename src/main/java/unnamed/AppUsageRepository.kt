package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * A child's apps with their usage in a period, kept after the first load, and the blocks of single
 * apps (AppsUsagesRepository).
 */
interface AppUsageRepository {
    suspend fun clear()
    suspend fun get(childId: String, period: Period): DataSourceResult<AppsWithUsage>
    fun usageFlow(childId: String, period: Period): Flow<AppsWithUsage?>
    suspend fun blockApp(childId: String, app: App): Boolean
    suspend fun unblockApp(childId: String, app: App): Boolean
    suspend fun hasStatsLightweight(childId: String, period: Period): Boolean
    fun observe(childId: String, periodDays: Int): Flow<AppsWithUsage?>
}
