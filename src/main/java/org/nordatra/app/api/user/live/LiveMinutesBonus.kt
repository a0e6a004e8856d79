/*
 * Calls user.addBonusMinutes with the user's token as the u parameter and reads the reply as a
 * Boolean. sendIfNeeded wraps that call so it stops once one success per user id is recorded in
 * KeyValue.
 */
package org.nordatra.app.api.user.live

import org.nordatra.auth.User
import org.nordatra.db.KeyValue
import org.nordatra.network.APIMethod
import org.nordatra.network.APIRequest

@APIMethod(apiVersion = "1", method = "user.addBonusMinutes")
 class LiveMinutesBonus(user: User) : APIRequest<Boolean>(user.id) {

    init {
        addGETParameter("u", user.token)
    }

    override fun processResponse(obj: Any): Boolean {
        // Any reply other than the Boolean true, such as a string or a number, yields false.
        return obj is Boolean && obj
    }

    companion object {

        // Sends the bonus request once per user; the sent flag is kept in KeyValue
        @JvmStatic
        @JvmOverloads
        fun sendIfNeeded( user: User,  doOnSuccess: (() -> Unit)? = null) {
            if (KeyValue.instance().getBoolean("live_minutes_bonus_" + user.id, false))
                return
            // The flag is written only after a successful execute, so a failed call is tried again
            // on the next sendIfNeeded.
            if (LiveMinutesBonus(user).execute().isSuccess) {
                KeyValue.instance().put("live_minutes_bonus_" + user.id, true)
                doOnSuccess?.invoke()
            }
        }
    }
}
