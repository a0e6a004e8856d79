package unnamed

/**
 * A minutes package that the minutes paywalls sell (written from their calls: not in the first
 * commit): its product, its analytics type and its minutes. The packages' minutes are a guess from
 * the analytics types' names.
 */
sealed class MinutesPackage(val planTypes: ProductType, val amount: BillingPeriod, val minutes: Int) {
    class Limited(planTypes: ProductType, amount: BillingPeriod, minutes: Int) : MinutesPackage(planTypes, amount, minutes)

    /** A month of calls without a limit: its price per minute is over a month's minutes. */
    class Unlimited(planTypes: ProductType) : MinutesPackage(planTypes, BillingPeriod.MINUTES_UNLIM, MINUTES_A_MONTH)

    companion object {
        const val MINUTES_A_MONTH = 30 * 24 * 60

        /** The package that [id] sells; none for a product that is no minutes package. */
        fun from(id: ProductType.ProductId): MinutesPackage? = when (id) {
            ProductType.ProductId.MINUTES_PACKAGE_SMALL -> Limited(id, BillingPeriod.MINUTES_30, 30)
            ProductType.ProductId.MINUTES_PACKAGE_MEDIUM -> Limited(id, BillingPeriod.MINUTES_90, 90)
            ProductType.ProductId.MINUTES_PACKAGE_LARGE -> Limited(id, BillingPeriod.MINUTES_180, 180)
            ProductType.ProductId.MINUTES_UNLIMITED_MONTH -> Unlimited(id)
            else -> null
        }
    }
}

/** The catalogue's product as the minutes and plan paywalls' price texts name it: the first commit's other name of [Product]. */
typealias PriceInfo = Product

/** The price for [period] (a minute's of a package, ...), as [unnamed.formatPriceForPeriod]. */
fun PriceInfo.formatPriceForPeriod(period: Currencies): String = formatPriceForPeriod(this, period)
