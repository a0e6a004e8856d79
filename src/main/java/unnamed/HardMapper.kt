package unnamed

import android.content.Context
import org.nordatra.paywalls.common.R

/**
 * The hard paywall's texts (written from HardViewModel's calls: not in the first commit): the
 * month's plan is the basic one, the year's the advanced one, each with its store price.
 */
class HardMapper(private val context: Context) {
    // The texts are a guess.
    fun timerText(): String = context.getString(R.string.paywall_hard_v2_subtitle)

    fun initialYearItem(isSelected: Boolean) = yearItem(isSelected, null)

    fun initialMonthItem(isSelected: Boolean) = monthItem(isSelected, null)

    fun yearItem(isSelected: Boolean, product: Product?) = HardViewState.SelectOption(
        context.getString(R.string.paywall_hard_v2_year),
        context.getString(R.string.paywall_hard_v2_year_description),
        product?.price.orEmpty(),
        isSelected,
    )

    fun monthItem(isSelected: Boolean, product: Product?) = HardViewState.SelectOption(
        context.getString(R.string.paywall_hard_v2_month),
        null,
        product?.price.orEmpty(),
        isSelected,
    )

    /** The prices shown, as the paywall's analytics report them. */
    fun pricesContext(month: Product?, year: Product?): List<String> = listOfNotNull(month?.price, year?.price)
}

/** The hard paywall's close offer's texts (written from HardCloseViewModel's calls). */
class HardCloseMapper(private val context: Context) {
    fun mapPriceText(product: Product? = null): String =
        context.getString(R.string.paywall_hard_v2_close_button, product?.price.orEmpty())

    fun subtitle(): String = context.getString(R.string.paywall_hard_v2_close_subtitle)
}
