/*
 * Keeps the Megafon promo state in SharedPreferences: each property is a delegate bound to one
 * fixed key, so reading or assigning it goes through that key. The offer-shown flag is private and
 * reached only through setShown and isShown.
 */
package org.nordatra.app.mobileOperators.megafonPromoConnection

import android.content.SharedPreferences
import org.nordatra.base.utils.boolean
import org.nordatra.base.utils.string

class MegafonPrefs(prefs: SharedPreferences) {

    var isNumberConfirm: Boolean by prefs.boolean("pref_current_number_confirm")
    var isHeaderEnrichment by prefs.boolean("pref_header_enrichment")
    var isSubscriptionExists by prefs.boolean("pref_subscription_exists")
    /**
     * The stored key is not the property's name, so renaming the key would orphan values already
     * saved under it.
     */
    var isMegafonPaywallClosed by prefs.boolean("SHOW_MEGAFON_ACTIVE_SUBSCRIPTION")

    var isCurrentNumber by prefs.string("pref_current_number_of_user", "")
    var isFormatPhone by prefs.string("pref_format_number_of_user", "")
    var savedMegafonUserSign by prefs.string("save_megafon_user_sign", "")

    /** Whether the operators' Megafon offer was shown (its repository's persistence). */
    private var isOperatorsOfferShown by prefs.boolean("pref_megafon_operators_offer_shown")

    fun setShown(shown: Boolean) {
        isOperatorsOfferShown = shown
    }

    fun isShown(): Boolean = isOperatorsOfferShown
}
