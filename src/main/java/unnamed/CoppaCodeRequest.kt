/*
 * Serializable body with one boolean result, encoded under a fixed serial name.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.nordatra.support.coppa.data.network.CoppaCodeRequest")
data class CoppaCodeRequest(
    val result: Boolean
)
