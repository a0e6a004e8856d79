/*
 * Serializable response with an integer error code and a nullable boolean result, registered under
 * a fixed serial name.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.nordatra.core.antiremoval.parent.internal.domain.remote.AntiRemovalMdmGetStatusResponse")
data class AntiRemovalMdmGetStatusResponse(
    val error: Int,
    val result: Boolean?
)
