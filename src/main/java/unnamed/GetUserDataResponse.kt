/*
 * Maps the JSON keys error, errorText and result; none has a default, so each key must be present.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class GetUserDataResponse(
    @SerialName("error")
    val errorCode: Int,

    @SerialName("errorText")
    val errorText: String,

    @SerialName("result")
    val result: UserDto,
)
