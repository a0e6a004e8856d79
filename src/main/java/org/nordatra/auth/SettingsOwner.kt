package org.nordatra.auth

/**
 * An owner of the server's string settings (a user or a child). Values are plain strings; flags
 * are "1"/"0" (see UserSettings).
 */
interface SettingsOwner {
    fun getSetting(key: String): String?

    fun setSetting(key: String, value: String?)

    fun hasSetting(key: String): Boolean = getSetting(key) != null

    /** A copy of all settings; changing it does not change the owner. */
    val immutableSetting: Map<String, String>
}
