package unnamed

import kotlinx.serialization.Serializable

/**
 * payment.methodsForUpgrade's answer: what changing the contract to the product costs ([Result.amount] in
 * [Result.currencyCode]; [Result.status] "ERROR" when it can't be changed) and the saved methods that may pay it.
 */
@Serializable
class UpgradePriceResponse(
    val error: Int,
    val errorText: String = "",
    val result: Result? = null,
) {
    @Serializable
    class Result(
        val status: String? = null,
        val amount: Double = 0.0,
        val currencyCode: String = "",
        val items: List<Item> = emptyList(),
    )

    @Serializable
    class Item(
        val name: String? = null,
        val iconUrl: String? = null,
        val params: Map<String, String>? = null,
        val coupon: Coupon? = null,
    )

    @Serializable
    class Coupon(val type: String, val description: String)
}
