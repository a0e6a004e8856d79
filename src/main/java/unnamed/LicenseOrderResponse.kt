package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** payment.createLicenseOrder's answer: the order's payment page and the contract it opens. */
@Serializable
class LicenseOrderResponse(
    val error: Int,
    val errorText: String = "",
    @SerialName("result") val order: Order? = null,
) {
    @Serializable
    class Order(
        val url: String,
        val contractId: Int,
    )
}
