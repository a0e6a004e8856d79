/*
 * Serializable lock status: a lock flag and an optional lock-until string that decodes to null
 * when the key is absent.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.nordatra.appusage.parent.data.api.BlockStatusDto")
internal class BlockStatusDto(
    @SerialName("is_locked") val isLocked: Boolean,
    @SerialName("locked_until") val lockedUntil: String? = null
)
