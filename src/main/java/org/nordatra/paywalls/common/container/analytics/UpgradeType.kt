/*
 * Names each plan-change path with a fixed string value; serializing writes the entry name, while
 * value holds that string.
 */
package org.nordatra.paywalls.common.container.analytics

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
enum class UpgradeType(val value: String) {
    DEFAULT_TO_PREMIUM("default_to_premium"),
    FAMILY_FOREVER_TO_PREMIUM("family_forever_to_premium"),
    FAMILY_YEAR_TO_PREMIUM("family_year_to_premium"),
    /**
     * Unlike most entries here, its value does not echo the entry name, so neither can be derived
     * from the other.
     */
    UPGRADE_TO_FAMILY("family_subscription_3"),
    CARE_TO_FAMILY("care_to_family"),
    CARE_PLUS_TO_FAMILY("care_plus_to_family"),
    CARE_TO_FAMILY_PREMIUM("care_to_family_premium"),
    PREMIUM_YEAR_TO_FAMILY("premium_year_to_family_premium_year"),
    PREMIUM_MONTH_TO_FAMILY("premium_month_to_family_premium_year"),
    MONTH_TO_YEAR("month_to_year"),
    // The upgrade-to-year paywall's two kinds, by the parent's plan (their values are a guess).
    WITHIN_PREMIUM("within_premium"),
    WITHIN_DEFAULT("within_default")
}
