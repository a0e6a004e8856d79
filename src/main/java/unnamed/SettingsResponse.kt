package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Answer of user.setSettings: for each setting sent, whether the server took it. */
@Serializable
class SettingsResponse(
    @SerialName("error") val errorCode: Int,
    val settings: Map<String, Boolean> = emptyMap(),
)
