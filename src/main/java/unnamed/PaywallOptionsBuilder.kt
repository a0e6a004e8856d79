/*
 * Builds paywall display data through the resource provider: a map-provider icon, a feed title
 * from today and week counts, and a two-button month/year price model. The model's description
 * depends on first-offer eligibility. The build config and first-offer interactor are queried on
 * each call, and no state is kept between calls.
 */
package unnamed

import androidx.annotation.DrawableRes
import org.nordatra.paywalls.common.R
import org.nordatra.support.paywalls.feed.R as FeedPaywallsR
import unnamed.ButtonVariant2 as ButtonVariant
import unnamed.FeedPaywallButtons as ButtonUiModel

class PaywallOptionsBuilder(
    private val resourceProvider: ResourcesProvider,
    private val firstOfferInteractor: FirstOfferInteractor,
    private val buildConfigProvider: BuildConfigProvider
) {

    @DrawableRes
    fun getMapGpsIcon(mapMode: MapMode): Int {
        // Debug builds get the plain map drawables and other builds get the _gps variants. Both
        // when blocks cover every MapMode with no else branch, so a new mode needs a branch in
        // each.
        return if (buildConfigProvider.isDebugBuild()) {
            when (mapMode) {
                MapMode.OSM -> FeedPaywallsR.drawable.osm
                MapMode.TWOGIS -> FeedPaywallsR.drawable.two_gis_map
                MapMode.GOOGLE -> FeedPaywallsR.drawable.google_map
                MapMode.MAP_TILER -> FeedPaywallsR.drawable.map_tiler
            }
        } else {
            when (mapMode) {
                MapMode.OSM -> FeedPaywallsR.drawable.osm_gps
                MapMode.TWOGIS -> FeedPaywallsR.drawable.two_gis_map_gps
                MapMode.GOOGLE -> FeedPaywallsR.drawable.google_map_gps
                MapMode.MAP_TILER -> FeedPaywallsR.drawable.map_tiler_gps
            }
        }
    }

    fun buildFeedTitle(todayCount: Int, weekCount: Int): String? {
        val todayTitle = todayCount > 0
        val weekTitle = weekCount > 0
        // With todayCount 3 and weekCount 10 you get the combined title. With 3 and 0 you get the
        // today-only plural with quantity 3. With 0 and 5 you get the week-only plural. Zero or
        // negative counts on both sides return null.
        return when {
            todayTitle && weekTitle -> {
                resourceProvider.getFormattedString(
                    R.string.paywall_feed_title,
                    todayCount,
                    weekCount
                )
            }
            todayTitle -> {
                resourceProvider.getQuantityString(
                    R.plurals.paywall_feed_title_only_today,
                    quantity = todayCount,
                    todayCount
                )
            }
            weekTitle -> {
                resourceProvider.getQuantityString(
                    R.plurals.paywall_feed_title_only_week,
                    quantity = weekCount,
                    weekCount
                )
            }
            else -> null
        }
    }

    fun buildPaywallOptions(month: Product? = null, year: Product? = null): ButtonUiModel {
        // A null month product passes an empty string as the price argument.
        val monthButton = PriceLabel(
            text = resourceProvider.getString(R.string.paywall_month_price_comparison_month_button),
            primaryPrice = resourceProvider.getFormattedString(
                R.string.paywall_before_personalization_price,
                month?.price?.normalizePrice() ?: ""
            )
        )
        // The year price is shown per month. Because year is nullable and is called without a safe
        // call, formatPriceForPeriod must accept a null receiver.
        val yearButton = PriceLabel(
            resourceProvider.getString(R.string.paywall_month_price_comparison_year_button),
            resourceProvider.getFormattedString(
                R.string.paywall_before_personalization_price,
                year.formatPriceForPeriod(Currencies.Monthly).normalizePrice()
            )
        )
        // subtitle is always empty. The description uses the save label for users eligible for the
        // first offer and the subscription label for everyone else.
        return ButtonUiModel(
            left = monthButton,
            right = yearButton,
            buttonVariant = ButtonVariant.FEED_ACCENT,
            description = if (firstOfferInteractor.isFirstOfferEligible()) {
                resourceProvider.getString(R.string.paywall_save_label)
            } else {
                resourceProvider.getString(R.string.paywall_minutes_subscription_label)
            },
            subtitle = ""
        )
    }
}
