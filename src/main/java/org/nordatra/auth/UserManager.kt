package org.nordatra.auth

/**
 * Holds the signed-in user; null before registration.
 */
interface UserManager {
    val user: User?
}
