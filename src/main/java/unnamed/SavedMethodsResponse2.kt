/*
 * Maps a saved-methods response through kotlinx.serialization. It holds an error code, an error
 * text and an optional list of methods, each with an optional name, icon URL and default flag.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.nordatra.sources.billing.webpay.internal.domain.data.SavedMethodsResponse")
class SavedMethodsResponse2(
    @SerialName("error") val error: Int,
    @SerialName("errorText") private val errorText: String,
    @SerialName("result") val result: List<SavedMethodsResult>?
) {
    @Serializable
    @SerialName("org.nordatra.sources.billing.webpay.internal.domain.data.SavedMethodsResponse.SavedMethodsResult")
    class SavedMethodsResult(
        @SerialName("name") val name: String? = null,
        @SerialName("iconUrl") val iconUrl: String? = null,
        @SerialName("isDefault") val isDefault: Boolean? = null
    )
}
