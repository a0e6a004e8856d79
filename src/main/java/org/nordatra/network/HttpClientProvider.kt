package org.nordatra.network

import okhttp3.OkHttpClient

/**
 * Gives the app's shared OkHttp clients.
 */
interface HttpClientProvider {

    /**
     * The client with every interceptor, failed-request reporting included.
     */
    fun get(): OkHttpClient

    /**
     * The same client without the failed-request interceptor.
     */
    fun getWithoutFailedRequestInterceptor(): OkHttpClient
}
