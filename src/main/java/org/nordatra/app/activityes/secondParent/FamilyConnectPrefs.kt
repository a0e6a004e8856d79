/*
 * Persists family-connect state in SharedPreferences: three flags and the last family code, each
 * read and written through a property delegate under its own key.
 */
package org.nordatra.app.activityes.secondParent

import android.content.SharedPreferences
import org.nordatra.base.utils.boolean
import org.nordatra.base.utils.string

class FamilyConnectPrefs(
    prefs: SharedPreferences
) {

    var isFamilyCodeConfirm: Boolean by prefs.boolean(
        key = PREF_FAMILY_CODE_CONFIRM
        )

    var isFamilyCodeActivated: Boolean by prefs.boolean(
        key = PREF_FAMILY_CODE_ACTIVATED
        )

    var isBtnGoToMapClicked: Boolean by prefs.boolean(
        key = PREF_BTN_GO_TO_MAP_CLICKED
    )

    /**
     * Defaults to empty; the deeplink activator writes the code here before registering it.
     */
    var familyCodeValue: String by prefs.string(
        key = PREF_FAMILY_CODE_VALUE,
        defaultValue = ""
    )

    private companion object {

        // Renaming these keys orphans values already stored on devices.
        const val PREF_FAMILY_CODE_CONFIRM = "pref_family_code_confirm"

        const val PREF_FAMILY_CODE_ACTIVATED = "pref_family_code_activated"

        const val PREF_BTN_GO_TO_MAP_CLICKED = "pref_btn_go_to_map_clicked"

        const val PREF_FAMILY_CODE_VALUE = "pref_family_code_value"

    }

}
