/*
 * Pairs a decoded API payload with the integer code read from the JSON "error" field.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.nordatra.appusage.parent.data.api.Response")
class ApiResponse2<T>(
    val result: T,
    @SerialName("error")
    val errorCode: Int
)
