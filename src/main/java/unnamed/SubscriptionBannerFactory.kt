package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import org.nordatra.strings.R.string
import org.nordatra.support.paywalls.banners.R.drawable
import unnamed.SubscriptionBanner.ImageSubscriptionBanner

/**
 * Builds map subscription banners, pairing each function type with its logo, matching background
 * drawable and strings.
 */
class SubscriptionBannerFactory(
    private val preferencesProvider: AppPreferencesProvider,
    private val resourcesProvider: ResourcesProvider,
) {
    fun createBanner(type: ChildFunctionType, timer: Timer? = null, onClick: (Context) -> Unit): SubscriptionBanner {
        // One rotation applies to every banner type: 180 when isActive, otherwise 0.
        val angle = when {
            preferencesProvider.isActive -> 180f
            else -> 0f
        }
        // Used as an expression with no else branch, so every ChildFunctionType needs its own
        // branch here.
        return when (type) {
            ChildFunctionType.SpecialOffer -> ImageSubscriptionBanner(
                logo = resourcesProvider.getDrawable(drawable.subscription_banner_promo),
                key = type.key,
                title = resourcesProvider.getString(string.subscription_banner_promo_title),
                subtitle = resourcesProvider.getFormattedString(string.subscription_banner_promo_time_counter, null, null),
                background = resourcesProvider.getDrawable(drawable.subscription_banner_promo_bg),
                angle = angle,
                onClick = onClick,
            )

            ChildFunctionType.Noise -> ImageSubscriptionBanner(
                logo = resourcesProvider.getDrawable(drawable.subscription_banner_loud_signal),
                key = type.key,
                title = resourcesProvider.getString(string.banner_map_signal_title),
                subtitle = resourcesProvider.getString(string.banner_map_signal_description),
                background = resourcesProvider.getDrawable(drawable.subscription_banner_loud_signal_bg),
                angle = angle,
                onClick = onClick,
            )

            ChildFunctionType.Zones -> ImageSubscriptionBanner(
                logo = resourcesProvider.getDrawable(drawable.subscription_banner_locations),
                key = type.key,
                title = resourcesProvider.getString(string.banner_map_notify_title),
                subtitle = resourcesProvider.getString(string.banner_map_notify_description),
                background = resourcesProvider.getDrawable(drawable.subscription_banner_locations_bg),
                angle = angle,
                onClick = onClick,
            )

            ChildFunctionType.Routes -> ImageSubscriptionBanner(
                logo = resourcesProvider.getDrawable(drawable.subscription_banner_routes),
                key = type.key,
                title = resourcesProvider.getString(string.banner_map_route_title),
                subtitle = resourcesProvider.getString(string.banner_map_route_description),
                background = resourcesProvider.getDrawable(drawable.subscription_banner_routes_bg),
                angle = angle,
                onClick = onClick,
            )

            ChildFunctionType.AppStat -> ImageSubscriptionBanner(
                logo = resourcesProvider.getDrawable(drawable.subscription_banner_app_stat),
                key = type.key,
                title = resourcesProvider.getString(string.banner_map_statistic_title_v2),
                subtitle = resourcesProvider.getString(string.banner_map_statistic_description),
                background = resourcesProvider.getDrawable(drawable.subscription_banner_app_stat_bg),
                angle = angle,
                onClick = onClick,
            )

            ChildFunctionType.Whitelist -> ImageSubscriptionBanner(
                logo = resourcesProvider.getDrawable(drawable.subscription_banner_whitelist),
                key = type.key,
                title = resourcesProvider.getString(string.banner_map_whitelist_title),
                subtitle = resourcesProvider.getString(string.banner_map_whitelist_description),
                background = resourcesProvider.getDrawable(drawable.subscription_banner_whitelist_bg),
                angle = angle,
                onClick = onClick,
            )
        }
    }
}
