/*
 * Exposes MTS Junior flow state as properties, each bound by a delegate to its own key in the
 * given SharedPreferences. The key strings are what is stored, so changing one stops reading
 * values saved under the old key.
 */
package org.nordatra.app.experiments.mtsJuniorExperiment

import android.content.SharedPreferences
import org.nordatra.base.utils.boolean
import org.nordatra.base.utils.boolean_
import org.nordatra.base.utils.string

class MtsJuniorPrefs(prefs: SharedPreferences) {
    var isMtsJuniorConfirm by prefs.boolean("pref_mts_junior_confirm")
    var isMtsJuniorActivated by prefs.boolean("pref_mts_junior_activated")
    var isMtsJuniorWebSsoSuccessComplete by prefs.boolean("pref_mts_junior_web_sso_complete")
    var mtsJuniorCode by prefs.string("pref_mts_junior_code", "")
    /**
     * Its key does not follow the property name, so the property can be renamed freely but the key
     * cannot.
     */
    var mtsJrWebSsoUrl by prefs.string("pref_mts_junior_url", "")
    var mtsJuniorAuthCode by prefs.string("pref_mts_junior_auth_code", "")
    var mtsJuniorUserToken by prefs.string("pref_mts_junior_user_token", "")
    var isMtsJuniorDeferred by prefs.boolean("pref_mts_junior_deferred")
    var isMtsJuniorSignIn by prefs.boolean_("pref_mts_junior_sign_in", false)
    var mtsJrProfileId by prefs.string("pref_mts_junior_profile_id", "")
    var isOperatorPaywallFinished by prefs.boolean("pref_operator_paywall_finished", false)
}
