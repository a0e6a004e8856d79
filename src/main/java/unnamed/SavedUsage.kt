/*
 * Serializable record of a child's usage count and its time; @SerialName fixes the serialized type
 * name separately from the class name.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.nordatra.statistics.parent.internal.domain.persistence.SavedData")
class SavedUsage(
        val actualTime: String,
        val childId: String,
        val usage: Int
)
