/*
 * Gson model pairing mcc codes with payment sources per store platform.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class PaymentMethodDto(
    @SerializedName("mcc")
    val mcc: List<Int>,
    @SerializedName("pricesMethod")
    val pricesMethod: Map<StorePlatform, List<PaymentSource>>
)
