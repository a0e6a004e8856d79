/*
 * A serializable response model that maps the JSON keys apps_detailed, period and previous_period
 * to properties; only previous_period may be null.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.nordatra.appusage.parent.data.api.PlaceUsagesDetailsResult")
data class PlaceUsagesDetailsResult(

    @SerialName("apps_detailed")
    val appsWithUsage: List<AppWithUsageDto>,

    @SerialName("period")
    val period: PeriodSummaryDto,

    @SerialName("previous_period")
    val previousPeriod: PreviousPeriodDto?,
)
