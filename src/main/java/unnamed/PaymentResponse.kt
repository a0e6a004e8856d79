/*
 * Serializable saved-method payment response with an error code, error text and an optional result
 * object.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.nordatra.sources.billing.webpay.internal.domain.data.SavedMethodPayResponse")
class PaymentResponse(val error: Int, val errorText: String, val result: SavedMethodPayResult?) {

    /**
     * Every field defaults to null, so keys absent from the input decode as null.
     */
    @Serializable
    @SerialName("org.nordatra.sources.billing.webpay.internal.domain.data.SavedMethodPayResponse.SavedMethodPayResult")
    class SavedMethodPayResult(
        val status: String? = null,
        val contractId: Int? = null,
        val returnUrl: String? = null,
        val action: String? = null,
        val reason: String? = null
    )
}
