/*
 * Serializable user response whose id and ts keys map to userId and timeStamp; settings and
 * newToken may be left out of the input.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.nordatra.authentication.data.network.response.UserDto")
data class UserDto(
    @SerialName("id") val userId: String,
    @SerialName("ts") val timeStamp: String,
    val phone: String?,
    val settings: Map<String, Map<String, String>> = emptyMap(),
    val newToken: String? = null,
)
