package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.nordatra.billing.domain.BillingInteractor

/**
 * Today's app use of a child, as the backend counts it (a period of one day): the minutes of each
 * category of the child's apps with its share and colour (without a leading #, as the card reads
 * colours), the day's total, and how it compares with yesterday (the previous period). The card is
 * shown in the history of the zone [placeId]; the day's use is the child's whole. [checkReady] asks
 * again and tells whether there is any use; a failed request is an error, which shows no statistics.
 */
class PartnersStateSourceImpl(
    private val api: AppUsageApi,
    private val childId: String,
    private val placeId: Long,
    private val categoriesSource: ChildItemsSource,
    private val billingInteractor: BillingInteractor,
) : PartnersStateSource {

    private val state = MutableStateFlow<SummaryState>(SummaryState.Loading)

    override fun getStateFlow(): Flow<SummaryState> = state.asStateFlow()

    override suspend fun checkReady(): Boolean {
        val usage = runCatching { api.getUsage(childId, billingInteractor.isPaid(), TODAY).result!! }
            .getOrElse {
                state.value = SummaryState.Error
                return false
            }
        val categories = (categoriesSource.get(childId) as? DataSourceResult.Success)?.data.orEmpty().associateBy { it.id }
        val byCategory = usage.appsWithUsage.filter { it.usage > 0 }.groupBy { it.categoryId }
            .mapValues { (_, apps) -> apps.sumOf { it.usage } }
        val total = byCategory.values.sum()
        val yesterday = usage.previousPeriod?.averageAppUsage ?: 0
        state.value = if (total == 0) {
            SummaryState.Empty
        } else {
            SummaryState.Data(
                totalTodaySeconds = total * 60L,
                categories = byCategory.entries.sortedByDescending { it.value }.map { (id, minutes) ->
                    val category = categories[id] ?: AppCategory.default()
                    CategoryUsage(category.name, Math.round(minutes * 100f / total), category.color.removePrefix("#"))
                },
                yesterday = if (yesterday > 0) DaySummary(total > yesterday, Math.abs(total - yesterday) * 100 / yesterday) else null,
            )
        }
        return total > 0
    }

    private companion object {
        const val TODAY = 1
    }
}
