package org.nordatra.auth

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.nordatra.network.APIMethod
import org.nordatra.network.APIRequest
import org.nordatra.network.NameValuePair
import org.nordatra.pushes.PushTokenProvider

/** Sends the device's push token to the server for the user. */
@APIMethod(method = "user.setUserDevice")
class SetUserDevice(userId: String, deviceToken: String) : APIRequest<Any?>(userId) {

    init {
        addGETParameter("os", "android")
        addPOSTParameter(NameValuePair("deviceToken", deviceToken))
    }

    companion object : KoinComponent {
        private val pushTokenProvider: PushTokenProvider by inject()

        /** Sends the token when it is not sent yet (or always when forced); a sent token is marked so. */
        @JvmStatic
        @JvmOverloads
        fun sendUserDeviceIfNeed(userId: String, force: Boolean = false) {
            if (!force && pushTokenProvider.tokenSent) return
            val token = pushTokenProvider.getToken(false)
            if (token.isNullOrBlank()) return
            if (SetUserDevice(userId, token).execute().code == 0) pushTokenProvider.setTokenSent(true)
        }
    }
}
