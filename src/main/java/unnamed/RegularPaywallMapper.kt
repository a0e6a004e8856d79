package unnamed

import android.content.Context
import org.nordatra.paywalls.common.R

/**
 * The regular paywall's texts from the store's products (RegularViewModel): the buy buttons with
 * each plan's price (empty until the store answers), the functions the plan opens, the prices.
 */
class RegularPaywallMapper(private val context: Context) {

    fun mapOffer(monthProduct: Product? = null, yearProduct: Product? = null): SuccessCaseState.Offer =
        SuccessCaseState.Offer(
            month = PriceLabel(text = context.getString(R.string.paywall_regular_buy, monthProduct?.price.orEmpty()), size = Size.MEDIUM),
            year = PriceLabel(text = context.getString(R.string.paywall_regular_buy_year, yearProduct?.price.orEmpty()), size = Size.MEDIUM),
        )

    fun mapGeneralSection(): List<Int> = listOf(
        R.string.paywall_regular_function_1,
        R.string.paywall_regular_function_2,
        R.string.paywall_regular_function_3,
        R.string.paywall_regular_function_4,
        R.string.paywall_regular_function_5,
    )

    // The paywalls' questions (a FAQ section) are in no file of this build.
    fun isFaqVisible(): Boolean = false

    /** The prices the paywall showed, for its analytics. */
    fun mapPrices(monthProduct: Product?, yearProduct: Product?): List<String> =
        listOfNotNull(monthProduct?.price, yearProduct?.price)
}
