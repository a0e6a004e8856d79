package org.nordatra.network

/**
 * Base URL of the API for the older network code.
 */
interface LegacyApiUrlProvider {
    fun getApiUrl(): String
}
