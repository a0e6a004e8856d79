/*
 * Serializable response that pairs user data with a token under the JSON keys userData and token.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.nordatra.authentication.data.network.response.UserResult")
data class UserResult(
    @SerialName("userData") val user: UserDto,
    @SerialName("token") val token: String,
)
