package unnamed

import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.paywalls.common.R
import org.nordatra.tenetds.R as TenetR
import kotlin.math.roundToInt

/**
 * The card paywall's texts (written from its view model's calls: not in the first commit): the two
 * cards' functions, the year's discount against twelve months, the buying button's price.
 */
class PriceMapper(private val resourcesProvider: ResourcesProvider) {

    // Which functions each card lists and the fact's texts are a guess.
    /** The period selector's label before the prices load: none. */
    fun tabsData(): String = ""

    /** The period selector's label: the larger of the two cards' year discounts, e.g. "-30%"; none without prices. */
    fun tabsData(
        monthCareProduct: PriceInfo?,
        yearCareProduct: PriceInfo?,
        monthPremiumProduct: PriceInfo?,
        yearPremiumProduct: PriceInfo?,
    ): String {
        val discount = listOfNotNull(
            yearDiscount(monthCareProduct, yearCareProduct),
            yearDiscount(monthPremiumProduct, yearPremiumProduct),
        ).maxOrNull()
        return discount?.let { "-$it%" }.orEmpty()
    }

    fun careStickyFunction(): FeatureList<CardsViewState.CardData.StaticFunction> = staticFunctions(CARE_FUNCTIONS)

    fun careWithPlusStickyFunction(): FeatureList<CardsViewState.CardData.StaticFunction> = staticFunctions(CARE_PLUS_FUNCTIONS)

    fun careFunctions(isOpened: Boolean): CardsViewState.CardData.DropDownFunction = dropDown(isOpened, CARE_MORE_FUNCTIONS)

    fun careWithPlusFunctions(isOpened: Boolean): CardsViewState.CardData.DropDownFunction =
        dropDown(isOpened, CARE_PLUS_MORE_FUNCTIONS)

    /** The care card's year discount, shown only while the year is chosen and both prices are known. */
    fun discountPercent(isYearSelected: Boolean, month: PriceInfo? = null, year: PriceInfo? = null): Int? =
        if (isYearSelected) yearDiscount(month, year) else null

    /** The care plus card's year discount, as [discountPercent]. */
    fun premiumDiscountPercent(isYearSelected: Boolean, month: PriceInfo? = null, year: PriceInfo? = null): Int? =
        discountPercent(isYearSelected, month, year)

    /** The survey under the proven fact. */
    fun description(): String = resourcesProvider.getString(R.string.paywalls_with_cards_proven_fact_description)

    /** The proven fact's text. */
    fun adaptiveText(): String = resourcesProvider.getString(R.string.paywalls_with_cards_proven_fact_text)

    /** The button's text: the chosen card's price for the chosen period; an unknown price stays empty in it. */
    fun buyingButtonText(
        isYearSelected: Boolean,
        isPremiumSelected: Boolean,
        monthCareProduct: PriceInfo?,
        yearCareProduct: PriceInfo?,
        monthPremiumProduct: PriceInfo?,
        yearPremiumProduct: PriceInfo?,
    ): String {
        val product = when {
            isYearSelected && isPremiumSelected -> yearPremiumProduct
            isYearSelected -> yearCareProduct
            isPremiumSelected -> monthPremiumProduct
            else -> monthCareProduct
        }
        return resourcesProvider.getString(
            if (isYearSelected) R.string.paywalls_activate_year_button else R.string.paywalls_activate_month_button,
            product?.price?.normalizePrice().orEmpty()
        )
    }

    /** How much less the year costs than twelve months, in percent; none unless it costs less. */
    private fun yearDiscount(month: PriceInfo?, year: PriceInfo?): Int? {
        if (month == null || year == null || month.priceAmount <= 0.0) return null
        return (100 * (1 - year.priceAmount / (month.priceAmount * 12))).roundToInt().takeIf { it > 0 }
    }

    private fun staticFunctions(titles: List<Int>) = FeatureList(
        titles.map { CardsViewState.CardData.StaticFunction(TenetR.drawable.ic_24_ok, resourcesProvider.getString(it)) }
    )

    private fun dropDown(isOpened: Boolean, titles: List<Int>) = CardsViewState.CardData.DropDownFunction(
        isOpened = isOpened,
        iconRes = TenetR.drawable.ic_24_ok,
        title = resourcesProvider.getString(R.string.paywalls_with_cards_other_functions),
        functions = FeatureList(
            titles.map { CardsViewState.CardData.DropDownFunction.DropDownItem(TenetR.drawable.ic_24_doc, resourcesProvider.getString(it)) }
        ),
        displayDescriptionIconRes = TenetR.drawable.ic_24_arrow_up,
    )

    private companion object {
        val CARE_FUNCTIONS = listOf(
            R.string.paywalls_premium_all_table_function_1_title,
            R.string.paywalls_premium_all_table_function_3_title,
        )
        val CARE_MORE_FUNCTIONS = listOf(
            R.string.paywalls_premium_all_table_function_4_title,
            R.string.paywalls_premium_all_table_function_5_title,
            R.string.paywalls_premium_all_table_function_6_title,
        )
        val CARE_PLUS_FUNCTIONS = CARE_FUNCTIONS + R.string.paywalls_premium_all_table_function_9_title
        val CARE_PLUS_MORE_FUNCTIONS = CARE_MORE_FUNCTIONS + listOf(
            R.string.paywalls_premium_all_table_function_7_title,
            R.string.paywalls_premium_all_table_function_8_title,
            R.string.paywalls_premium_all_table_function_10_title,
            R.string.paywalls_premium_all_table_function_11_title,
        )
    }
}
