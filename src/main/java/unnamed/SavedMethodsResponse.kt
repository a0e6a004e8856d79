/*
 * Serializable response that carries an error code, error text and a nullable list of saved-method
 * entries, and every entry field defaults to null, so missing keys decode without failing.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.nordatra.sources.billing.webpay.internal.domain.data.SavedMethodsForProductResponse")
class SavedMethodsResponse(
    val error: Int,
    val errorText: String,
    val result: List<SavedMethodsResult>?,
) {
    @Serializable
    @SerialName("org.nordatra.sources.billing.webpay.internal.domain.data.SavedMethodsForProductResponse.SavedMethodsForProductResult")
    class SavedMethodsResult(
        val name: String? = null,
        val iconUrl: String? = null,
        val params: Map<String, String>? = null,
        val meta: Meta? = null,
    )

    /**
     * Meta reads the capitalized Type and Description keys and defaults each to an empty string
     * when it is absent.
     */
    @Serializable
    @SerialName("org.nordatra.sources.billing.webpay.internal.domain.data.SavedMethodsForProductResponse.Meta")
    class Meta(
        @SerialName("Type") val type: String = "",
        @SerialName("Description") val description: String = "",
    )
}
