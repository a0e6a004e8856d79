package org.nordatra.auth

/**
 * The signed-in user as the server sent it; extras holds the server's loose extra fields
 * (e.g. "reg_ipc", the country the user registered from).
 */
open class User {
    var extras: MutableMap<String, Any> = HashMap()
}
