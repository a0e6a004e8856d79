/*
 * Holds an error code, its text and the UserResult, and the SerialName fixes its serialized type
 * name.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.nordatra.authentication.data.network.response.UserResponse")
data class UserResponse(
    val error: Int,
    val errorText: String,
    val result: UserResult,
)
