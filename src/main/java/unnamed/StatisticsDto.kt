/*
 * Serializable pairing of a category id with a usage value, under the category_id and usage keys.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.nordatra.appusage.parent.data.api.StatisticsDto")
internal data class StatisticsDto internal constructor(
    @SerialName("category_id") val categoryId: Long,
    @SerialName("usage") val usageSeconds: Long
)
