/*
 * Serializable result whose fields map to the snake_case JSON keys given in each @SerialName.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.nordatra.magicblock.data.model.MagicBlockResult")
data class MagicBlockResult(
    @SerialName("show_magic_pingo")
    val isPinShow: Boolean,
    @SerialName("stage")
    val stage: String,
    @SerialName("progress")
    val progress: String
)
