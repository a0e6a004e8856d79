/*
 * Serializable response holding an error code, its error text and a boolean result, registered
 * under a fixed serial name.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.nordatra.core.antiremoval.parent.internal.domain.remote.AntiRemovalStateResponse")
internal class AntiRemovalStateResponse(
    val error: Int,
    val errorText: String,
    val result: Boolean
)
