package unnamed

import org.nordatra.billing.domain.BillingInteractor

/**
 * The child's screen time that the new placements' statistics read: the apps with their minutes over the last
 * [PERIOD_DAYS] days, from the backend's app usage (the call and the mapping of the app usage screens, each app
 * with its category among the child's categories).
 */
class ScreenTimeApiImpl(
    private val api: AppUsageApi,
    private val categoriesRepository: CategoriesRepository,
    private val billingInteractor: BillingInteractor,
) : ScreenTimeApi {

    override suspend fun getAppsWithUsageTime(childId: String): ScreenTimeApi.AppsWithUsageTimeResult {
        val categories = when (val result = categoriesRepository.get(childId)) {
            is DataSourceResult.Success -> result.data
            else -> null
        }
        val usage = api.getUsage(childId, billingInteractor.isPaid(), PERIOD_DAYS).result
        val reported = usage?.appsWithUsage.orEmpty()
        val totalUsage = reported.sumOf { it.usage }
        val apps = reported
            .mapNotNull { UsageMapper.map(it, totalUsage, categories) }
            .map { ScreenTimeApi.AppWithUsageTime(app = it.app, usedMinutes = it.usedMinutes) }
        return ScreenTimeApi.AppsWithUsageTimeResult(apps = apps, periodDays = PERIOD_DAYS)
    }

    private companion object {
        const val PERIOD_DAYS = 7
    }
}
