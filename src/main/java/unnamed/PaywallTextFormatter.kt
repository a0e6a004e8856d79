/*
 * Turns product prices and minute packages into paywall text, one entry per package, either as
 * items with ids or as single-line labels. Each package is matched to the first product whose type
 * equals its planTypes. Unlimited packages are priced against MinutesPackage.MINUTES_A_MONTH, and
 * other packages against their own minute count. When no product matches, the price texts are
 * empty strings rather than an error.
 */
package unnamed

import org.nordatra.paywalls.common.R

class PaywallTextFormatter(
    private val resourcesProvider: ResourcesProvider,
) {

    fun buildPaywallItems(
        products: List<PriceInfo>,
        packages: List<MinutesPackage>,
    ): FeatureList<PaywallItem> {
        // id rises once per package inside map, so ids follow package order from 0; three packages
        // get 0, 1 and 2.
        var id = 0
        return FeatureList(packages.map { pack ->
            val product = products.find { pack.planTypes == it.type }
            when (pack) {
                is MinutesPackage.Unlimited -> PaywallItem.Unlimited(
                    id = id++,
                    fullPriceText = formatUnlimitedPrice(product),
                    pricePerMinute = formatDefaultPerMinutePrice(product),
                    bottomText = resourcesProvider.getString(
                        R.string.paywall_minutes_subscription_unlimited_package,
                    ),
                    topText = resourcesProvider.getString(
                        R.string.paywall_label_popular,
                    ),
                )

                else -> PaywallItem.Minutes(
                    id = id++,
                    fullPriceText = formatFullPrice(product),
                    pricePerMinute = formatPerMinutePrice(product, pack),
                    bottomText = resourcesProvider.getString(
                        R.string.paywall_minutes_subscription_minutes,
                        pack.minutes,
                    ),
                )
            }
        })
    }

    private fun formatFullPrice(product: PriceInfo?): String {
        return product?.let {
            resourcesProvider.getString(
                R.string.paywall_minutes_price_full,
                it.price.normalizePrice(),
            )
        }.orEmpty()
    }

    private fun formatUnlimitedPrice(product: PriceInfo?): String {
        return product?.let {
            resourcesProvider.getString(R.string.paywall_minutes_unlimited_price_month, it.price.normalizePrice())
        }.orEmpty()
    }

    private fun formatPerMinutePrice(
        product: PriceInfo?,
        pack: MinutesPackage,
    ): String {
        return product?.let {
            // The package's own minute count is passed to formatPriceForPeriod, so the per-minute
            // text depends on the package size.
            val priceForMinute = it.formatPriceForPeriod(Currencies.PerMinute(pack.minutes))
            resourcesProvider.getString(R.string.paywall_minutes_price_per_minute, priceForMinute.normalizePrice())
        }.orEmpty()
    }

    private fun formatDefaultPerMinutePrice(
        product: PriceInfo?,
    ): String {
        return product?.let {
            // Uses the fixed MINUTES_A_MONTH instead of a package's minutes; it is called for
            // unlimited packages.
            val priceForPeriod = it.formatPriceForPeriod(Currencies.PerMinute(MinutesPackage.MINUTES_A_MONTH))
            resourcesProvider.getString(R.string.paywall_minutes_price_per_minute, priceForPeriod.normalizePrice())
        }.orEmpty()
    }

    fun buildPackageLabels(
        products: List<PriceInfo>,
        packages: List<MinutesPackage>,
    ): List<String> {
        return buildList {
            packages.forEach { pack ->
                val product = products.find { pack.planTypes == it.type }

                // Unlimited packages pair the per-minute text with the monthly price, and other
                // packages pair it with the full price. The two texts are joined by one space, so
                // a package with no matching product yields " ".
                val (bottomLabel, topLabel) = when (pack) {
                    is MinutesPackage.Unlimited -> {
                        formatDefaultPerMinutePrice(product) to formatUnlimitedPrice(product)
                    }

                    else -> {
                        formatPerMinutePrice(product, pack) to formatFullPrice(product)
                    }
                }

                add("$bottomLabel $topLabel")
            }
        }
    }
}
