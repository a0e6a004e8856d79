package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.nordatra.appusage.parent.data.appsusage.storage.AppsUsagesDao

/**
 * Today's app use of a child, from the apps usage the app-usage screens keep: each used app with
 * its share and colour (without a leading #, as the card reads colours), and the day's total. No
 * comparison with yesterday is kept. [checkReady] reads it again and tells whether there is any
 * use; without the app-usage store (not in the graph yet) the summary is an error, which shows no
 * statistics.
 */
internal class PlaceUsageSummarySource(
    private val childId: String,
    private val appsUsagesDao: AppsUsagesDao?,
) : PartnersStateSource {

    private val state = MutableStateFlow<SummaryState>(SummaryState.Loading)

    override fun getStateFlow(): Flow<SummaryState> = state.asStateFlow()

    override suspend fun checkReady(): Boolean {
        val used = runCatching { appsUsagesDao!!.get(childId, TODAY) }
            .getOrElse {
                state.value = SummaryState.Error
                return false
            }
            .filter { it.usedMinutes > 0 }
        state.value = if (used.isEmpty()) {
            SummaryState.Empty
        } else {
            SummaryState.Data(
                totalTodaySeconds = used.sumOf { it.usedMinutes } * 60L,
                categories = used.sortedByDescending { it.usedMinutes }.map {
                    CategoryUsage(it.name, Math.round(it.usageShare * 100), it.ageColor.orEmpty().removePrefix("#"))
                },
                yesterday = null,
            )
        }
        return used.isNotEmpty()
    }

    private companion object {
        const val TODAY = 1
    }
}
