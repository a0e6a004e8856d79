/*
 * Serializable result holding a phone-locked flag, the app usage list, and an optional previous
 * period and lock-until string; those two default to null, so input may omit them.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.nordatra.appusage.parent.data.api.AppsWithUsageResult")
data class AppsWithUsageResult(
    @SerialName("phone_locked")
    val isPhoneLocked: Boolean,
    @SerialName("previous_period")
    val previousPeriod: PreviousPeriodDto? = null,
    @SerialName("apps_detailed")
    val appsWithUsage: List<AppWithUsageDto>,
    @SerialName("phone_locked_until")
    val phoneLockedUntil: String? = null
)
