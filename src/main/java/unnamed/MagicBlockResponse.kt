/*
 * Serializable response model holding an error code, its text and a result.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.nordatra.magicblock.data.model.MagicBlockResponse")
data class MagicBlockResponse(
    val error: Int,
    val errorText: String,
    val result: MagicBlockResult
)
