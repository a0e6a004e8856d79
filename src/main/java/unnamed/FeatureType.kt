/*
 * Maps each feature to two drawable resource ids, one for its default state and one for premium.
 */
package unnamed

import org.nordatra.support.paywalls.mts.R

enum class FeatureType(
    val defaultImage: Int,
    val premiumImage: Int
) {
    ACCURACY_GEO(
        R.drawable.mts_feature_active_ic,
        R.drawable.mts_premium_active_ic
    ),
    PLACES_NOTIFICATION(
        R.drawable.mts_feature_2_active_ic,
        R.drawable.mts_premium_forever_ic
    ),
    /**
     * APP_STAT and MOVEMENT_HISTORY use the same pair of drawables, so their images alone cannot
     * tell them apart.
     */
    APP_STAT(
        R.drawable.mts_feature_disabled_ic,
        R.drawable.mts_premium_active_ic
    ),
    NOISE_SIGNAL(
        R.drawable.mts_feature_3_active_ic,
        R.drawable.mts_premium_forever_ic
    ),
    MOVEMENT_HISTORY(
        R.drawable.mts_feature_disabled_ic,
        R.drawable.mts_premium_active_ic
    )
}
