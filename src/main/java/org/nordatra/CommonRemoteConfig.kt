package org.nordatra

/**
 * Remote settings as the shared modules read them, by key.
 */
interface CommonRemoteConfig {
    fun getString(key: String): String
    fun getBoolean(key: String): Boolean
}
