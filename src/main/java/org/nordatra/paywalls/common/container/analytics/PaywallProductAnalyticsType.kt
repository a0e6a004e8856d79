/*
 * Maps each product kind to a fixed string held in value, next to its serializable enum name, so
 * one entry gives both an encoded form and a plain string.
 */
package org.nordatra.paywalls.common.container.analytics

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
enum class PaywallProductAnalyticsType(val value: String) {
    MONTH("month"),
    YEAR("year"),
    HALF_YEAR("half_year"),
    TRIAL("year_trial"),
    MINUTES("minutes"),
    UNLIM("unlim"),
    SPECIAL_UNLIM("special_unlim"),
    UNLIM_DAY("unlim_day"),
    UNLIM_WEEK("unlim_week"),
    MINUTES_UNLIM("minutes_unlim"),
    PREMIUM_MONTH("premium_month"),
    PREMIUM_YEAR("premium_year"),
    PREMIUM_HALF_YEAR("premium_half_year"),
    PREMIUM_FAMILY("family_premium_year"),
    FOREVER("forever"),
    /**
     * Minute-pack entries carry the bare count as their value, so MINUTES_90 maps to the string
     * "90".
     */
    MINUTES_30("30"),
    MINUTES_90("90"),
    MINUTES_180("180"),
    MINUTES_20("20"),
    MINUTES_60("60"),
    MINUTES_120("120"),
    MINUTES_180_OFFER("180_offer"),
    MINUTES_120_OFFER("120_offer"),
    UNLIM_OFFER("unlim_offer"),

    CARE_YEAR("year_care"),
    CARE_MONTH("month_care"),
    CARE_PLUS_YEAR("year_care_plus"),
    CARE_PLUS_MONTH("month_care_plus"),
    YEAR_TRIAL("trial_year"),
    CARE_YEAR_TRIAL("trial_year_care"),
    CARE_PLUS_YEAR_TRIAL("trial_year_care_plus"),
    CARE_PLUS_MONTH_TRIAL("trial_month_care_plus"),
    INTRO_YEAR("intro_year"),
    HALF_YEAR_3_MONTH("half_year_3_month"),
    PREMIUM_HALF_YEAR_3_MONTH("half_year_3_month"),
    YEAR_NO_TRIAL("year_no_trial"),
    RESTORE(""),
    FAMILY("family"),
    WEEK("week"),
}
