/*
 * Builds the texts and button model for an offer to move from a monthly to a yearly plan. Three
 * private helpers each format one localized string from optional price info. buildPriceTexts and
 * createUpgradeOffer both reuse these helpers, so the list holds the same three texts the button
 * shows.
 */
package unnamed

import org.nordatra.paywalls.common.R
import unnamed.ButtonVariant2 as ButtonVariant

class PaywallUpgradeFactory(
    private val resourceProvider: ResourcesProvider,
        private val functionChecker: FeatureChecker,
        private val buildConfigProvider: BuildConfigProvider,
        private val config: AppConfig
    ) {

        private fun monthlyPriceText(month: PriceInfo?): String {
            // A null month or null price puts an empty string into the template, because of
            // orEmpty.
            val monthPrice = month?.price?.normalizePrice().orEmpty()

            return resourceProvider.getString(R.string.paywall_upgrade_to_year_stay, monthPrice)
        }

        private fun goToPlanText(year: PriceInfo?): String {
            return resourceProvider.getString(
                R.string.paywall_upgrade_to_year_go_to_plan,
                formatPriceForPeriod(year, Currencies.Yearly).normalizePrice()
            )
        }

        private fun fullPriceText(year: PriceInfo?): String {
            val fullPrice = year?.price?.normalizePrice().orEmpty()

            return resourceProvider.getString(R.string.paywall_upgrade_to_year_go_to_plan_full_price, fullPrice)
        }

        fun buildPriceTexts(month: PriceInfo?, year: PriceInfo?): List<String> {
            // The order matches the button: monthPrice text, then accentPrice text, then its
            // secondaryPrice.
            return listOf(monthlyPriceText(month), goToPlanText(year), fullPriceText(year))
        }

        /**
         * Prices default to null, which leaves empty prices in the monthly and full-price texts.
         * isPremium selects the black button with a plain yellow label; otherwise it selects the
         * white button with a stroked yellow label.
         */
        fun createUpgradeOffer(isPremium: Boolean, month: PriceInfo? = null, year: PriceInfo? = null): ButtonUiModel {
            return ButtonUiModel(
                monthPrice = MonthPriceUiModel(
                    text = monthlyPriceText(month),
                    size = PriceSize.LARGE
                ),
                accentPrice = AccentPriceUiModel(
                    text = goToPlanText(year),
                    secondaryPrice = fullPriceText(year),
                    size = PriceSize.MEDIUM
                ),
                accentPromo = resourceProvider.getString(R.string.paywall_upgrade_to_year_discount),
                yearDiscount = resourceProvider.getString(R.string.paywall_upgrade_to_year_description_1),
                themeUi = if (isPremium) ButtonVariant.UPGRADE_TO_YEAR_BLACK else ButtonVariant.UPGRADE_TO_YEAR_WHITE,
                labelTheme = if (isPremium) LabelTheme.YELLOW else LabelTheme.YELLOW_WITH_STROKE
            )
        }
    }
