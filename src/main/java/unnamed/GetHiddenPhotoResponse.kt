/*
 * Serializable network response carrying an error code and a private result flag under a fixed
 * serial name.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.nordatra.app.activityes.functions.hiddenphoto.data.network.GetHiddenPhotoResponse")
class GetHiddenPhotoResponse(
    val error: Int,
    private val result: Boolean,
)
