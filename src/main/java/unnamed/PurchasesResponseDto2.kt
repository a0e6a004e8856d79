/*
 * Serializable purchases response for kotlinx.serialization, with fixed serial names that do not
 * follow the Kotlin class names. Private constructors leave decoding as the way to build instances
 * from outside, and private fields stay serialized.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.nordatra.sources.billing.webpay.internal.domain.data.PurchasesResponseDto")
class PurchasesResponseDto2 private constructor(
    private val error: Int,
    private val errorText: String,
    val result: Map<String, Map<String, Detail>>
) {
    /**
     * Per-product pricing entry held in result's inner maps; period is serialized but hidden from
     * callers.
     */
    @Serializable
    @SerialName("org.nordatra.sources.billing.webpay.internal.domain.data.PurchasesResponseDto.Detail")
    class Detail private constructor(
        val productId: Long,
        private val period: Int,
        val price: Double,
        val priceGroup: Int,
        val originalPrice: Double,
        val billingTypeId: Int,
        val currency: String
    )
}
