package unnamed

import java.io.Serializable
import org.nordatra.billing.domain.billingInformation.BillingInformationBillingType
import org.nordatra.billing.domain.billingInformation.BillingInformationPeriod
import org.nordatra.billing.domain.billingInformation.BillingInformationProductType

/**
 * Data class that is used for web payment purchase
 */
data class WebPayPurchaseDto(
    val sku: String,
    val productId: Long,
    val period: BillingInformationPeriod,
    val priceGroup: Int,
    val originalPrice: Double,
    val price: Double,
    val oldPrice: Int,
    val currency: String,
    val billingType: BillingInformationBillingType,
    val productType: BillingInformationProductType
) : Serializable
