/*
 * Serializable record pairing an app's details with its usage count and lock flag, using the wire
 * keys "is_locked" and "details".
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.nordatra.appusage.parent.data.api.AppWithUsageDto")
data class AppWithUsageDto(
    val usage: Int,
    @SerialName("is_locked")
    val isBlocked: Boolean,
    @SerialName("details")
    val app: AppDto
)
