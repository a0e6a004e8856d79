package org.nordatra.app.classes

import org.nordatra.app.utils.Utils
import org.nordatra.auth.User
import org.nordatra.network.APIMethod
import org.nordatra.network.APIRequest
import org.nordatra.utils.Const

/** Sends the device's own settings (its time zone) to the user's account. */
object UserSettingsSetter {

    @APIMethod(method = "user.setSettings")
    private class SetSettings(user: User, settings: Map<String, String>) : APIRequest<Any?>(user.getId()) {
        init {
            addGETParameter("u", user.getToken())
            settings.forEach { (key, value) -> addPOSTParameter(key, value) }
        }
    }

    @JvmStatic
    fun setUserSettings(user: User) {
        val settings = mapOf(Const.SETTING_TIME_ZONE to "" + Utils.getTimeZoneOffsetInMinutes())
        if (SetSettings(user, settings).execute().code == 0) {
            settings.forEach { (key, value) -> user.setSetting(key, value) }
        }
    }

    @JvmStatic
    fun setUserSettingsAsync(user: User) {
        Thread { setUserSettings(user) }.start()
    }
}
