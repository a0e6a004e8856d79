package org.nordatra.network

/**
 * Parameters sent with every API request (BaseParamsInterceptor adds them to the query).
 */
interface ApiParamsProvider {
    fun getParams(): Map<String, String>
}
