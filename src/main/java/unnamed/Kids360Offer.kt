/*
 * Models an offer read from JSON with option, type and link fields. parse turns a nullable raw
 * string into an offer.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

@Serializable
data class Kids360Offer(
    @SerialName("option") val option: Int,
    @SerialName("type") val type: String,
    @SerialName("link") val link: String,
) {
    companion object {

        @JvmStatic
        fun parse(raw: String?): Kids360Offer? {
            if (raw == null) return null

            return try {
                Json.decodeFromString<Kids360Offer>(raw)
            } catch (ignored: Exception) {
                null
            }
        }
    }
}
