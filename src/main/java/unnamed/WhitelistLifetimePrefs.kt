/*
 * Wraps two SharedPreferences boolean entries as read-write properties, each bound to its own key.
 */
package unnamed

import android.content.SharedPreferences

internal class WhitelistLifetimePrefs(prefs: SharedPreferences) {

    var isEnabled by prefs.booleanPreference(
        key = "pref_whitelist_lifetime_enabled"
    )

    var wasTurnedOn by prefs.booleanPreference(
        key = "pref_whitelist_was_turned_on"
    )

}
