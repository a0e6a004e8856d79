/*
 * Lists the kinds of paywall screen, each with a fixed string value, and sorts them into minute
 * and non-minute kinds through the isMinutes property.
 */
package org.nordatra.paywalls.common.container.analytics

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
enum class PaywallType(val value: String) {
    FIRST_DAY("first_day"),
    REGULAR("regular"),
    MINUTES("minutes"),
    MINUTES_UPGRADE("minutes_upgrade"),

    YEAR_INTERCOM("year_support"),
    MINUTES_INTERCOM("minutes_support"),
    MTS_JR("mts_junior"),

    DOWNGRADE_YEAR("year_downgrade"), //экрана даунгреда с года
    DOWNGRADE_MINUTES("minutes_downgrade"),

    UPGRADE("upgrade"),

    HARD_BLOCKING("blocked"),
    FIRST_STEP("first_offer"),
    PLAN_SELECTION_REGULAR("plan_selection_regular"),
    PLAN_SELECTION_OFFER("plan_selection_special_offer"),
    WATCH("watch_license"),
    PREMIUM("premium"),
    INTRODUCTORY_OFFER("introductory_offer"),
    PARTNERS_TRIAL("partners_promo_trial"),
    OTHER("other"),
    WATCH_ONBOARDING("watch_onboarding"),
    WATCH_FIRST_DAY("watch_first_day"),
    WATCH_EXPIRED("watch_regular"),
    PROMOTIONS("promo"),
    SECOND_OFFER_PERSONALIZATION("one_time"),
    DOUBLE_POPUP("offer_on_close"),
    SCUM("gps_phone_tracker"),
    WINBACK("winback"),
    WINBACK_AFTER_CLOSE("winback_after_close"),
    WINBACK_FROM_APP("winback_from_app"),
    REALTIME_PAYWALL("realtime"),
    PREMIUM_ONLY("premium");

    /**
     * Worked out again on each read from the entry itself; MINUTES_INTERCOM gives true, while
     * DOWNGRADE_YEAR, though also a downgrade, gives false.
     */
    val isMinutes: Boolean
        get() {
            return when (this) {
                MINUTES, MINUTES_UPGRADE, MINUTES_INTERCOM, DOWNGRADE_MINUTES -> true
                else -> false
            }
        }
}
