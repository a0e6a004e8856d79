/*
 * Serializable DTO; JSON key average_daily_usage fills the nullable averageAppUsage.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PreviousPeriodDto(
    @SerialName("average_daily_usage")
    val averageAppUsage: Int?
)
