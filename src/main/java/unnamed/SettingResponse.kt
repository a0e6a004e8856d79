package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Answer of user.setSetting and user.sendAuthCodeByEmail: error code 0 is success; blocked is set
 * when the e-mail is blocked.
 */
@Serializable
class SettingResponse(
    @SerialName("error") val code: Int,
    val blocked: Boolean? = null,
) {
    val isSuccess: Boolean get() = code == 0
}
