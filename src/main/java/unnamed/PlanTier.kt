/*
 * Maps a purchased product, given as a ProductType or a SKU, to one of three plan tiers, each of
 * which carries a lowercase string value.
 */
package unnamed

enum class PlanTier(val value: String) {
    REGULAR("regular"),

    CARE("care"),

    CARE_PLUS("care_plus");

    companion object {
        private val minutesProducts = arrayOf(
            ProductType.ProductId.MINUTES_PACKAGE_SMALL,
            ProductType.ProductId.MINUTES_PACKAGE_MEDIUM,
            ProductType.ProductId.MINUTES_PACKAGE_LARGE,
            ProductType.ProductId.MINUTES_UNLIM_DAY
        )

        /**
         * Holds both ProductId and SubscriptionId entries, and contains compares the given type
         * against each one with equals.
         */
        private val subscriptionProducts = arrayOf(
            ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH,
            ProductType.ProductId.PREMIUM_SUBSCRIPTION_YEAR,
            ProductType.ProductId.PREMIUM_SUBSCRIPTION_YEAR_10X,
            ProductType.ProductId.PREMIUM_SUBSCRIPTION_MONTH_OFFER,
            ProductType.SubscriptionId.PREMIUM_SUBSCRIPTION_MONTH,
            ProductType.SubscriptionId.PREMIUM_SUBSCRIPTION_YEAR,
        )

        fun fromProductType(productType: ProductType): PlanTier {
            return when {
                // Subscription membership is tested first, so a type listed in both arrays would
                // map to CARE_PLUS. A type found in neither array falls to CARE.
                subscriptionProducts.contains(productType) -> CARE_PLUS
                minutesProducts.contains(productType) -> REGULAR
                else -> CARE
            }
        }

        /**
         * Converts the SKU through ProductType.fromSku and then applies the same checks as
         * fromProductType.
         */
        fun fromSku(sku: String): PlanTier {
            val productType = ProductType.fromSku(sku)
            return when {
                subscriptionProducts.contains(productType) -> CARE_PLUS
                minutesProducts.contains(productType) -> REGULAR
                else -> CARE
            }
        }
    }
}
