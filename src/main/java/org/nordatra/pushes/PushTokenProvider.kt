package org.nordatra.pushes

/** The device's push token and whether the server has it. */
interface PushTokenProvider {
    /** The token, or null while there is none; forceRefresh asks the push service for a new one. */
    fun getToken(forceRefresh: Boolean): String?

    val tokenSent: Boolean

    fun setTokenSent(sent: Boolean)
}
