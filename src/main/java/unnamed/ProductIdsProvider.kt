package unnamed

import org.nordatra.app.classes.price_group.PriceGroupManager

/** The subscription periods the old paywall activities sell. */
object SubscriptionProducts {
    /** Each period with the end of its store product id, as the price group names its skus ("group_4_month"). */
    enum class Type(val suffix: String) {
        SUBSCRIPTION_MONTH("month"),
        SUBSCRIPTION_YEAR("year"),
        // The endings after month and year are a guess.
        SUBSCRIPTION_YEAR_8X_MONTH("year_8x_month"),
        SUBSCRIPTION_FOREVER("forever"),
        SUBSCRIPTION_WEEK("week"),
        SUBSCRIPTION_OFFER("offer"),
        SUBSCRIPTION_TRIAL("trial"),
        SUBSCRIPTION_SPECIAL("special"),
        SUBSCRIPTION_DOUBLE_YEAR("double_year"),
    }
}

/** The store product id (sku) of a subscription period in the parent's price group. */
class ProductIdsProvider {
    fun getProductId(type: SubscriptionProducts.Type): String =
        "${PriceGroupManager.getPriceGroup().value}_${type.suffix}"
}
