package org.nordatra.network

/**
 * Stores a user token that the server sent back in a response.
 */
fun interface UserTokenUpdater {
    fun update(token: String)
}
