package org.nordatra.base.network

import okhttp3.Interceptor
import okhttp3.Response
import org.nordatra.network.ApiParamsProvider

/**
 * Adds the app's base parameters to the query of every request; a parameter the request already
 * carries keeps its own value.
 */
class BaseParamsInterceptor(
    private val apiParamsProvider: ApiParamsProvider,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.newBuilder().apply {
            apiParamsProvider.getParams().forEach { (name, value) ->
                if (request.url.queryParameter(name) == null) addQueryParameter(name, value)
            }
        }.build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
