/*
 * Builds the paywall's display content from products and feature flags: feature lists, comparison
 * prices, price-button state, header badge and timer title. createHeaderType chooses a HeaderType
 * from the checker's badge type. createPaywallPrices and createTimerTitle each take that type and
 * branch on it, which keeps the header, save label and label theme consistent. All text is
 * resolved through the resources provider.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import org.nordatra.paywalls.common.R
import org.nordatra.tenetds.R.drawable
import unnamed.BeautifulOfferState.HeaderType
import unnamed.BeautifulOfferState.OfferFunction

class PaywallContentFactory(
    private val resourcesProvider: ResourcesProvider,
    private val checker: FeatureChecker,
    private val buildConfigProvider: BuildConfigProvider,
) {

    /**
     * When the geo-tariff flag is on, its list replaces the default list entirely.
     */
    fun functions(): FeatureList<OfferFunction> {
        return when {
            checker.isGeoTariffEnabled() -> geoTariffFunctions()
            else -> defaultFunctions()
        }
    }

    /**
     * Returns exactly three strings in fixed order: the month price, the year price formatted per
     * month, and the full year price.
     */
    fun buildComparisonTexts(
        month: Product?,
        year: Product?,
    ): List<String> {
        // A null product or null price becomes an empty string, so the template is still formatted
        // rather than skipped.
        val monthPrice = month?.price?.let { it.normalizePrice() } ?: ""
        fun createComparisonPrice(value: String) = resourcesProvider.getFormattedString(
            R.string.paywall_month_price_comparison_month,
            value,
        )

        val firstPrice = createComparisonPrice(
            value = monthPrice
        )

        // The year product goes through formatPriceForPeriod with Currencies.Monthly and then into
        // the same per-month template as the first entry.
        val secondPrice = createComparisonPrice(
            value = formatPriceForPeriod(
                year,
                Currencies.Monthly
            ).normalizePrice()
        )

        val yearPrice = resourcesProvider.getFormattedString(
            R.string.paywall_monthly_comparison_year_button_price,
            year?.price?.let { it.normalizePrice() } ?: ""
        )

        return listOf(firstPrice, secondPrice, yearPrice)
    }

    /**
     * Every parameter has a default, so a call with no arguments gives an empty month price and
     * the Default header behaviour.
     */
    fun createPaywallPrices(
        month: Product? = null,
        year: Product? = null,
        headerType: HeaderType = HeaderType.Default,
    ): PaywallPricesState {
        val toSizeMonthly = PriceLabel2(
            text = resourcesProvider.getString(R.string.paywall_monthly_comparison_button),
            primaryPrice = resourcesProvider.getFormattedString(
                R.string.paywall_month_price_comparison_month,
                month?.price?.let { it.normalizePrice() } ?: ""
            ),
            size = Size.MEDIUM,
        )
        // The yearly label carries two prices: the per-month figure as primary and the full year
        // price as secondary. These match the second and third texts of buildComparisonTexts.
        val toSizeYearly = PriceLabel(
            text = resourcesProvider.getString(R.string.paywall_monthly_comparison_button),
            primaryPrice = resourcesProvider.getFormattedString(
                R.string.paywall_month_price_comparison_month,
                formatPriceForPeriod(
                    year,
                    Currencies.Monthly
                ).normalizePrice(),
            ),
            secondaryPrice = resourcesProvider.getFormattedString(
                R.string.paywall_monthly_comparison_year_button_price,
                year?.price?.let { it.normalizePrice() } ?: ""
            ),
            size = Size.MEDIUM,
        )

        // Only the save label and the label theme depend on headerType. The button variant depends
        // solely on the build flag.
        val saveLabel = saveLabel(
            headerType = headerType,
            month = month,
            year = year,
        )
        val beautifulOfferLabelTheme = getBeautifulOfferLabelTheme(headerType = headerType)
        val beautifulOfferBtnVariant = getBeautifulOfferButtonVariant()

        return PaywallPricesState(
            monthPrice = toSizeMonthly,
            accentPrice = toSizeYearly,
            yearDiscount = saveLabel,
            type = TextSize.SMALL,
            theme = beautifulOfferBtnVariant,
            labelTheme = beautifulOfferLabelTheme,
        )
    }

    /**
     * For example, NEW_PRICES yields NewPrices. Its oldPrice is built from the month product and
     * its discountPrice is the year product's normalized price, and both pass through
     * reorderCurrency.
     */
    fun createHeaderType(
        month: Product? = null,
        year: Product? = null,
    ): HeaderType {
        return when (checker.getPriceBadgeType()) {
            PriceBadgeType.NEW_PERCENT -> HeaderType.NewPercent(resourcesProvider.getString(R.string.paywall_save_label))
            PriceBadgeType.NEW_ABSOLUTE -> HeaderType.NewAbsolute(resourcesProvider.getFormattedString(
                R.string.paywall_save_label_with_placeholder,
                buildYearlySavingsText(
                    monthProduct = month,
                    yearProduct = year,
                ).reorderCurrency(),
            ))
            PriceBadgeType.NEW_PRICES -> HeaderType.NewPrices(
                oldPrice = buildYearlyPriceText(month).reorderCurrency(),
                discountPrice = (year?.price?.let { it.normalizePrice() } ?: "").reorderCurrency(),
            )
            PriceBadgeType.DEFAULT -> HeaderType.Default
        }
    }

    fun createTimerTitle(
        isNewPlacements: Boolean,
        month: Product?,
        year: Product?,
        headerType: HeaderType,
    ): String {
        // Only NewAbsolute puts the savings amount into the title. isNewPlacements chooses between
        // two template families in both branches.
        return if (headerType is HeaderType.NewAbsolute) {
            resourcesProvider.getFormattedString(
                if (isNewPlacements) R.string.paywalls_new_placements_gift_subtitle_currency
                else R.string.paywall_offer_timer_title_for_currency,
                buildYearlySavingsText(
                    monthProduct = month,
                    yearProduct = year,
                ).reorderCurrency(),
            )
        } else {
            resourcesProvider.getString(
                if (isNewPlacements) R.string.paywalls_new_placements_gift_subtitle
                else R.string.paywall_offer_timer_title
            )
        }
    }

    /**
     * NewPrices is the only header type that gets the strikethrough theme. In that case saveLabel
     * holds the month-based yearly price text.
     */
    private fun getBeautifulOfferLabelTheme(headerType: HeaderType): LabelTheme {
        return if (headerType is HeaderType.NewPrices) {
            LabelTheme.YELLOW_STRIKETHROUGH
        } else {
            LabelTheme.YELLOW
        }
    }

    private fun getBeautifulOfferButtonVariant(): ButtonVariant2 {
        return when (buildConfigProvider.isBeautifulOfferEnabled()) {
            true -> ButtonVariant2.BEAUTIFUL_OFFER
            false -> ButtonVariant2.BEAUTIFUL_OFFER_GPS_TRACKER
        }
    }

    /**
     * The title is resolved to text immediately, while the icon stays a drawable resource id.
     */
    private fun addFunction(list: MutableList<OfferFunction>, @DrawableRes iconRes: Int, @StringRes titleRes: Int) =
        list.add(OfferFunction(iconRes, resourcesProvider.getString(titleRes)))

    /**
     * The order is fixed: place, bell, then game and phone only when their flags are on, then
     * signal last. The list therefore has three to five entries.
     */
    private fun defaultFunctions(): FeatureList<OfferFunction> {
        return FeatureList(
            buildList {
                addFunction(this, drawable.drawable_3d_place, R.string.paywall_function_1)
                addFunction(this, drawable.drawable_3d_bell, R.string.paywall_function_2)
                if (checker.isGamesEnabled()) addFunction(
                    this,
                    drawable.drawable_3d_game, R.string.paywall_function_4
                )
                if (checker.isPhoneEnabled()) addFunction(
                    this,
                    drawable.drawable_3d_phone_1, R.string.paywall_function_5
                )
                addFunction(this, drawable.drawable_3d_signal, R.string.paywall_function_3)
            }
        )
    }

    /**
     * Always exactly four entries, whatever the games or phone flags say.
     */
    private fun geoTariffFunctions(): FeatureList<OfferFunction> {
        return FeatureList(
            buildList {
                addFunction(this, drawable.drawable_3d_place, R.string.paywall_geo_tariff_function_1)
                addFunction(this, drawable.drawable_3d_bell, R.string.paywall_n_entrance_movement_notifications)
                addFunction(this, drawable.drawable_3d_signal, R.string.paywall_n_entrance_turn_off_silent_mode)
                addFunction(
                    this,
                    drawable.drawable_3d_planet,
                    R.string.paywall_second_day_function_detailed_map_routes
                )
            }
        )
    }

    /**
     * Mirrors createHeaderType. NewAbsolute repeats the header's savings text, NewPrices shows the
     * month-based yearly price, and NewPercent and Default share the plain save string. Because
     * this when has no else, a new HeaderType subtype will not compile here until it is handled.
     */
    private fun saveLabel(
        headerType: HeaderType,
        month: Product?,
        year: Product?,
    ): String =
        when (headerType) {
            is HeaderType.NewPercent,
            HeaderType.Default -> resourcesProvider.getString(R.string.paywall_save_label)

            is HeaderType.NewPrices -> buildYearlyPriceText(month).reorderCurrency()

            is HeaderType.NewAbsolute -> resourcesProvider.getFormattedString(
                R.string.paywall_save_label_with_placeholder,
                buildYearlySavingsText(
                    monthProduct = month,
                    yearProduct = year,
                ).reorderCurrency(),
            )
        }
}
