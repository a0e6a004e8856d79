// Stand-in for the RongCloud IM client (the watch video call's sign-in; no registry serves it): connecting
// with a token signs in as the user the token names; an empty token is refused.
package io.rong.imlib

import android.content.Context

class RongIMClient private constructor() {
    var appKey: String? = null
        private set
    var logLevel = 0
        private set
    var userId: String? = null
        private set

    fun setRLogLevel(level: Int) { logLevel = level }

    fun logout() { userId = null }

    enum class ErrorCode { RC_CONN_USER_OR_PASSWD_ERROR, RC_CONN_NOT_AUTHRORIZED }

    abstract class ConnectCallback {
        abstract fun onTokenIncorrect()
        abstract fun onSuccess(userId: String)
        abstract fun onError(errorCode: ErrorCode)
    }

    companion object {
        private val instance = RongIMClient()

        @JvmStatic fun getInstance(): RongIMClient = instance

        @JvmStatic fun init(context: Context, appKey: String, enablePush: Boolean) {
            instance.appKey = appKey
        }

        @JvmStatic fun connect(token: String, callback: ConnectCallback) {
            when {
                instance.appKey == null -> callback.onError(ErrorCode.RC_CONN_NOT_AUTHRORIZED)
                token.isBlank() -> callback.onTokenIncorrect()
                else -> {
                    instance.userId = token.substringBefore('@')
                    callback.onSuccess(instance.userId!!)
                }
            }
        }
    }
}
