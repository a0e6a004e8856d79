/*
 * Serializable reply carrying an error code, its text and a parent list read from JSON key result,
 * possibly null.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.nordatra.parent.impl.parentlist.data.ParentListResponse")
data class ParentListResponse(
    @SerialName("error")
    val error: Int,
    @SerialName("errorText")
    val errorText: String,
    @SerialName("result")
    val parents: List<Parent>?
)
