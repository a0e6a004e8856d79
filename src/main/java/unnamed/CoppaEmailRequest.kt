/*
 * Serializable payload with a single integer field, stored under a fixed serial name.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.nordatra.support.coppa.data.network.CoppaEmailRequest")
data class CoppaEmailRequest(val error: Int)
