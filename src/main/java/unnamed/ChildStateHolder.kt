package unnamed

import org.nordatra.paywalls.common.R
import org.nordatra.tenetds.R as TenetdsR

/**
 * The intercom subscription paywall's mapper (exists nowhere; written from its view model's calls): the
 * functions it lists and its month's and year's buttons at their store prices.
 */
class ChildStateHolder(
    private val resourcesProvider: ResourcesProvider,
    private val featureChecker: FeatureChecker,
) {
    /** The functions the subscription opens (those its preview shows). */
    fun mapIcons(): FeatureList<IntercomSubscriptionState.SubscriptionItem> = featureListOf(
        IntercomSubscriptionState.SubscriptionItem(TenetdsR.drawable.drawable_3d_sos, R.string.paywall_function_7_title),
        IntercomSubscriptionState.SubscriptionItem(TenetdsR.drawable.drawable_3d_place, R.string.paywall_geo_tariff_function_1),
        IntercomSubscriptionState.SubscriptionItem(TenetdsR.drawable.drawable_3d_bell, R.string.paywall_n_entrance_movement_notifications),
    )

    /** The buttons before the store's prices come: without prices. */
    fun mapInitialPrices(): ButtonUiModel = mapPrices(null, null)

    /** The year's button (its price a month and in full) and the month's, at their store prices. */
    fun mapPrices(month: Product?, year: Product?): ButtonUiModel {
        val premium = featureChecker.canUsePremium()
        return ButtonUiModel(
            monthPrice = MonthPriceUiModel(
                resourcesProvider.getString(R.string.paywalls_activate_month_button, month?.price?.normalizePrice().orEmpty()),
                PriceSize.LARGE
            ),
            accentPrice = AccentPriceUiModel(
                resourcesProvider.getString(R.string.paywalls_activate_year_button, year?.price?.normalizePrice().orEmpty()),
                resourcesProvider.getString(
                    R.string.paywalls_with_feedback_twelve_per_month,
                    formatPriceForPeriod(year, Currencies.Yearly).normalizePrice()
                ),
                PriceSize.MEDIUM
            ),
            accentPromo = "",
            yearDiscount = "",
            themeUi = if (premium) ButtonVariant2.UPGRADE_TO_YEAR_BLACK else ButtonVariant2.UPGRADE_TO_YEAR_WHITE,
            labelTheme = if (premium) LabelTheme.YELLOW else LabelTheme.YELLOW_WITH_STROKE,
        )
    }

    /** The prices the analytics report: those the store gave. */
    fun mapAnalyticsPrices(month: Product?, year: Product?): List<String> =
        listOfNotNull(month?.price, year?.price)
}
