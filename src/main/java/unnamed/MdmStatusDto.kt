/*
 * Serializable record of two lock flags, read from snake_case JSON keys into differently named
 * Kotlin properties.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.nordatra.appusage.parent.data.api.MdmStatusDto")
data class MdmStatusDto(
        @SerialName(value = "adult_sites_locked") val isAdultSitesBlocked: Boolean,
        @SerialName(value = "in_app_purchases_locked") val isInAppPurchaseProhibited: Boolean,
)
