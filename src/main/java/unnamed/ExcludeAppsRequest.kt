/*
 * Serializable request holding apps as a Long set, so duplicates collapse.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.nordatra.appusage.parent.data.api.ExcludeAppsRequest")
data class ExcludeAppsRequest(val apps: Set<Long>)
