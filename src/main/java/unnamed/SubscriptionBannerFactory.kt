/*
 * Builds a subscription banner model for a child function type, pulling its image, background,
 * title and description from resources. Every branch returns the same image-banner model with the
 * type's key as bannerCard and the caller's onClick. Branches differ only in which drawables and
 * strings they select. The right-to-left rotation comes from app preferences and is shared by all
 * branches.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import org.nordatra.strings.R.string
import org.nordatra.support.paywalls.banners.R.drawable
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.experiment_utils.AppPreferencesProvider
import unnamed.SubscriptionBannerModel.SubscriptionBannerV2 as ImageSubscriptionBanner

/**
 * Uses preferences only for layout direction, and the resources provider for every drawable and
 * string.
 */
class SubscriptionBannerFactory(
    private val preferencesProvider: AppPreferencesProvider,
    private val resourcesProvider: ResourcesProvider,
) {
    /**
     * The when is used as the return value, so it must cover every ChildFunctionType. Adding a
     * type needs its own branch before this compiles.
     */
    fun createBanner(type: ChildFunctionType, timer: TimeLeft? = null, onClick: (Context) -> Unit): SubscriptionBannerModel {
        // One rotation applies to every banner type: 180 when right-to-left, otherwise 0.
        val angle = when {
            // isRtl is read on each call, so a change in direction takes effect on the next banner
            // built.
            preferencesProvider.isRtl -> 180f
            else -> 0f
        }
        return when (type) {
            // The special offer's description is the time-counter string fetched with two null
            // arguments, so no counter values are filled in here.
            ChildFunctionType.SpecialOffer -> ImageSubscriptionBanner(
                image = resourcesProvider.getDrawable(drawable.subscription_banner_promo),
                bannerCard = type.getKey(),
                title = resourcesProvider.getString(string.subscription_banner_promo_title),
                description = resourcesProvider.getString(string.subscription_banner_promo_time_counter, null, null),
                background = resourcesProvider.getDrawable(drawable.subscription_banner_promo_bg),
                rotationY = angle,
                onClick = onClick,
            )

            // Noise pairs the loud-signal image and background with the signal title and
            // description.
            ChildFunctionType.Noise -> ImageSubscriptionBanner(
                image = resourcesProvider.getDrawable(drawable.subscription_banner_loud_signal),
                bannerCard = type.getKey(),
                title = resourcesProvider.getString(string.banner_map_signal_title),
                description = resourcesProvider.getString(string.banner_map_signal_description),
                background = resourcesProvider.getDrawable(drawable.subscription_banner_loud_signal_bg),
                rotationY = angle,
                onClick = onClick,
            )

            // Zones uses the locations artwork with the notify title and description.
            ChildFunctionType.Zones -> ImageSubscriptionBanner(
                image = resourcesProvider.getDrawable(drawable.subscription_banner_locations),
                bannerCard = type.getKey(),
                title = resourcesProvider.getString(string.banner_map_notify_title),
                description = resourcesProvider.getString(string.banner_map_notify_description),
                background = resourcesProvider.getDrawable(drawable.subscription_banner_locations_bg),
                rotationY = angle,
                onClick = onClick,
            )

            // Routes pairs the routes artwork with the route title and description.
            ChildFunctionType.Routes -> ImageSubscriptionBanner(
                image = resourcesProvider.getDrawable(drawable.subscription_banner_routes),
                bannerCard = type.getKey(),
                title = resourcesProvider.getString(string.banner_map_route_title),
                description = resourcesProvider.getString(string.banner_map_route_description),
                background = resourcesProvider.getDrawable(drawable.subscription_banner_routes_bg),
                rotationY = angle,
                onClick = onClick,
            )

            // AppStat takes the v2 statistic title but the plain statistic description.
            ChildFunctionType.AppStat -> ImageSubscriptionBanner(
                image = resourcesProvider.getDrawable(drawable.subscription_banner_app_stat),
                bannerCard = type.getKey(),
                title = resourcesProvider.getString(string.banner_map_statistic_title_v2),
                description = resourcesProvider.getString(string.banner_map_statistic_description),
                background = resourcesProvider.getDrawable(drawable.subscription_banner_app_stat_bg),
                rotationY = angle,
                onClick = onClick,
            )

            // Whitelist uses its own image, background, title and description resources.
            ChildFunctionType.Whitelist -> ImageSubscriptionBanner(
                image = resourcesProvider.getDrawable(drawable.subscription_banner_whitelist),
                bannerCard = type.getKey(),
                title = resourcesProvider.getString(string.banner_map_whitelist_title),
                description = resourcesProvider.getString(string.banner_map_whitelist_description),
                background = resourcesProvider.getDrawable(drawable.subscription_banner_whitelist_bg),
                rotationY = angle,
                onClick = onClick,
            )
        }
    }
}
