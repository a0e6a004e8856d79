package org.nordatra.auth

/** Sends a user's account settings to the server. */
interface UserSettingsSender {
    fun send(user: User, key: String, value: String)
    fun send(userId: String, toChild: String, key: String, value: String)
    fun send(user: User)
}
