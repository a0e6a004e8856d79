/*
 * Persists account flags and strings in SharedPreferences through delegated properties, each tied
 * to one fixed key. Overridden members fulfil MtsJuniorStore, and the others are reached only
 * through this class.
 */
package unnamed

import android.content.SharedPreferences

internal class MtsJuniorPrefs(
    prefs: SharedPreferences
) : MtsJuniorStore {

    override var isMtsJuniorConfirm by prefs.boolean("pref_mts_junior_confirm")
    override var isMtsJuniorActivated by prefs.boolean("pref_mts_junior_activated")
    override var isMtsJuniorWebSsoSuccessComplete by prefs.boolean("pref_mts_junior_web_sso_complete")
    /**
     * String delegates here pass an empty default, used when the key has never been written.
     */
    var mtsJuniorCode by prefs.string("pref_mts_junior_code", "")
    var mtsJrWebSsoUrl by prefs.string("pref_mts_junior_url", "")

    var mtsJuniorAuthCode by prefs.string("pref_mts_junior_auth_code", "")
    override var mtsJuniorUserToken by prefs.string("pref_mts_junior_user_token", "")
    var isMtsJuniorDeferred by prefs.boolean("pref_mts_junior_deferred")
    override var isMtsJuniorSignIn by prefs.boolean("pref_mts_junior_sign_in", false)
    var mtsJrProfileId by prefs.string("pref_mts_junior_profile_id", "")

    var isOperatorPaywallFinished by prefs.boolean("pref_operator_paywall_finished", false)

}
