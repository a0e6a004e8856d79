package org.nordatra.app.api.user

import org.nordatra.auth.User
import org.nordatra.network.APIMethod
import org.nordatra.network.APIRequest

/**
 * Stores one named setting on the user's account (user.setSetting), or, given a child id, on that
 * child's settings.
 */
@APIMethod(method = "user.setSetting")
class SetSetting(user: User, name: String, value: String) : APIRequest<Boolean>(user.getId()) {
    init {
        addGETParameter("u", user.getToken())
        addGETParameter("name", name)
        addGETParameter("value", value)
    }

    constructor(user: User, childId: String, name: String, value: String) : this(user, name, value) {
        addGETParameter("childId", childId)
    }

    companion object {
        /**
         * Sends the setting when the account does not hold this value yet; true when nothing had to
         * be sent or the server took it.
         */
        @JvmStatic
        fun sendSettingIfNeed(user: User, name: String, value: String): Boolean {
            if (user.getSetting(name) == value) return true
            return SetSetting(user, name, value).execute().code == 0
        }
    }
}
