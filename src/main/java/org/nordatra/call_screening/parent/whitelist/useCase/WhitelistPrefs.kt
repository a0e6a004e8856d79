package org.nordatra.call_screening.parent.whitelist.useCase

import android.content.SharedPreferences

/**
 * The whitelist's stored flags: whether it is on now ([isEnabled]) and whether the parent ever
 * turned it on ([wasTurnedOn]; the menu then places its item before the child's settings).
 */
class WhitelistPrefs(private val preferences: SharedPreferences) {

    var isEnabled: Boolean
        get() = preferences.getBoolean(KEY_ENABLED, false)
        set(value) = preferences.edit().putBoolean(KEY_ENABLED, value).apply()

    var wasTurnedOn: Boolean
        get() = preferences.getBoolean(KEY_WAS_TURNED_ON, false)
        set(value) = preferences.edit().putBoolean(KEY_WAS_TURNED_ON, value).apply()

    private companion object {
        const val KEY_ENABLED = "whitelist_enabled"
        const val KEY_WAS_TURNED_ON = "whitelist_was_turned_on"
    }
}
