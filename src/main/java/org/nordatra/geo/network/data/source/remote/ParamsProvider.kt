package org.nordatra.geo.network.data.source.remote

/** The credentials and the user type that the socket's handshake sends. */
interface ParamsProvider {
    fun getApiKey(): String?
    fun getToken(): String?
    fun getUserType(): String
}
