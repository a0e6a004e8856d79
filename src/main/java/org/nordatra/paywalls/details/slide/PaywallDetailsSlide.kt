/*
 * A fixed set of paywall detail slides, each pairing a caption string resource, a drawable for its
 * picture and a key reported to analytics.
 */
package org.nordatra.paywalls.details.slide

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import org.nordatra.paywalls.details.R

enum class PaywallDetailsSlide(
    @StringRes val text: Int,
    @DrawableRes val image: Int,
    val analyticsValue: String
) {
    /**
     * The analytics keys are plain literals, so renaming a constant does not change what analytics
     * receives.
     */
    GEO(R.string.paywall_details_slide_1, R.drawable.paywalls_details_pingo_search, "geo"),
    APP_STAT(R.string.paywall_details_slide_2, R.drawable.paywalls_details_pingo_game, "app_stat"),
    NOISE(R.string.paywall_details_slide_3, R.drawable.paywalls_details_pingo_ring, "noise"),
    ZONES(R.string.paywall_details_slide_4, R.drawable.paywalls_details_pingo_places, "zones"),
    CHAT(R.string.paywall_details_slide_5, R.drawable.paywalls_details_pingo_messages, "chat")
}
