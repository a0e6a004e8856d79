/*
 * Builds price texts from products that expose a display string and a numeric amount. Most
 * functions compute a new number from priceAmount and write it over the digits of a price string,
 * so the currency symbol and its place carry over. reorderCurrency moves the symbol, and
 * getPaywallsOutput reaches the module output through the parent fragment.
 */
package unnamed

import androidx.fragment.app.Fragment
import java.text.NumberFormat
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import org.nordatra.paywalls.common.output.PaywallsModuleOutput
import org.nordatra.paywalls.common.output.PaywallsModuleOutputProvider

/** What the price texts read of a product: the catalogue's [Product] or the store's AppSkuDetails. */
interface PricedProduct {
    val price: String
    val priceAmount: Double
}

fun formatPriceForPeriod(product: PricedProduct?, period: Currencies): String {
    if (product == null) return ""
    var formattedPrice = product.price
    // Drops a trailing .0 or .00 (or its comma form) when the end or a non-digit follows, so
    // "$9.00" becomes "$9" while "12.05" stays.
    val zeros = "([.,]00|[.,]0)($|\\D+)".toRegex()
    formattedPrice = zeros.replace(formattedPrice, "$2")
    val price = product.priceAmount
    var newPrice = when (period) {
        is Currencies.Free -> 0.0
        is Currencies.Monthly -> price / period.factor()
        is Currencies.Yearly -> price / period.factor()
        is Currencies.Lifetime -> price * period.factor()
        is Currencies.Trial -> price * period.factor()
        is Currencies.Promo -> price * period.factor()
        else -> price / period.factor()
    }
    // Whole-number output is chosen by the original amount, not the divided one; String.format
    // uses the default locale's separators.
    val newPriceString = if (period is Currencies.Monthly) {
        if (newPrice > 1) String.format("%,.1f", newPrice)
        else String.format("%,.2f", newPrice)
    } else if (price - price.toInt() == 0.0) newPrice.roundToLong().toString()
    else String.format("%,.2f", newPrice)
    return "[0-9]+.+[0-9]+".toRegex()
        .replace("[0-9]+".toRegex().replace(formattedPrice, newPriceString), newPriceString)
}

/**
 * Writes twelve times priceAmount over the normalized text: "$10.50" at 10.5 gives "126.0",
 * normalized to "126", so "$126".
 */
fun buildYearlyPriceText(monthProduct: PricedProduct?): String =
    if (monthProduct != null) {
        "[0-9]+.+[0-9]+".toRegex()
            .replace(monthProduct.price.normalizePrice(), (monthProduct.priceAmount * 12).toString().normalizePrice())
    } else ""

/**
 * Returns null, not an empty string, when either product is missing.
 */
fun buildSavingsText(product: PricedProduct?, premium: PricedProduct?): String? =
        if (product != null && premium != null) {
            "[0-9]+.+[0-9]+".toRegex()
                .replace(
                    premium.price.normalizePrice(),
                    NumberFormat.getNumberInstance()
                        .format(premium.priceAmount - product.priceAmount)

                )
        } else null

/**
 * The yearly saving is truncated toward zero by toInt before integer formatting.
 */
fun buildYearlySavingsText(monthProduct: PricedProduct?, yearProduct: PricedProduct?): String =
        if (monthProduct != null && yearProduct != null) {
            "[0-9]+.+[0-9]+".toRegex()
                    .replace(
                            yearProduct.price.normalizePrice(),
                            NumberFormat.getIntegerInstance()
                                    .format(
                                            (monthProduct.priceAmount * 12 - yearProduct.priceAmount).toInt().toLong()
                                    )
                            )
        } else ""

/**
 * With monthly 10.0 and yearly 90.0: 100 * (1 - 90 / 120) = 25.
 */
fun calculateSavingsPercent(monthProduct: PricedProduct?, yearProduct: PricedProduct?): Int? =
        if (monthProduct != null && yearProduct != null) {
            (100 * (1 - (yearProduct.priceAmount / (monthProduct.priceAmount * 12)))).roundToInt()
        } else null

fun String.normalizePrice(): String {
    val zeros = "([.,]00|[.,]0)($|\\D+)".toRegex()
    return zeros.replace(this, "$2").trim().replace(" ", "\u00A0")
}

/**
 * The currency is whatever remains after the digits are removed, so "₽ 199" gives "₽".
 */
fun String.reorderCurrency(): String {
    val currency = "[0-9]+.+[0-9]+".toRegex().replace(this, "").replace("[0-9]+".toRegex(), "").trim()

    var price = this.replace(currency, "").trim()

    return with(StringBuilder()) {
        // For rubles, price is appended first and then reused to hold " ₽", giving "199 ₽"; any
        // other symbol goes first with no space.
        if (currency == "₽" || currency == "RUB") {
            append(price)
            price = " $currency"
        } else {
            append(currency)
        }
        append(price)
    }.toString()
}

/**
 * Throws if the parent fragment is null or does not implement PaywallsModuleOutputProvider.
 */
fun Fragment.getPaywallsOutput(): PaywallsModuleOutput {
    val parent = parentFragment as PaywallsModuleOutputProvider
    return parent.moduleOutput
}
