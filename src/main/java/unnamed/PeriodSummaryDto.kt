/*
 * Serializable usage summary: an interval with its average daily usage, read from
 * average_daily_usage.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.nordatra.appusage.parent.data.api.PeriodSummaryDto")
data class PeriodSummaryDto(
    val interval: Int,
    @SerialName("average_daily_usage")
    val averageDailyUsage: Int
)
