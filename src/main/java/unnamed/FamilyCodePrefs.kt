/*
 * Exposes three family-code flags as read-write properties and the stored code as read-only, each
 * delegated to its own SharedPreferences key.
 */
package unnamed

import android.content.SharedPreferences

class FamilyCodePrefs(prefs: SharedPreferences) {
    var isFamilyCodeConfirm by prefs.booleanPreference("pref_family_code_confirm")
    var isFamilyCodeActivated by prefs.booleanPreference("pref_family_code_activated")
    var isBtnGoToMapClicked by prefs.booleanPreference("pref_btn_go_to_map_clicked")

    val familyCodeValue by prefs.stringPreference("pref_family_code_value", "")
}
