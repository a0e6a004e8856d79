/*
 * Rewrites only the host of each request URL to the host of the URL returned by getBaseUrl, read
 * anew per request. Scheme, port, path and query stay as they were. When that URL has no host, the
 * original request proceeds unchanged.
 */
package org.nordatra.base.network

import android.net.Uri
import okhttp3.Interceptor
import okhttp3.Response

internal class TestApiUrlChangeInterceptor(
    private val getBaseUrl: () -> String
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val apiUrl = Uri.parse(getBaseUrl())
        // A string with no authority, such as a bare path, parses to a null or empty host and
        // skips the rewrite.
        apiUrl
            ?.takeIf { !it.host.isNullOrEmpty() }
            ?.let {
                chain.request()
                    .url
                    .newBuilder()
                    .apply { host(it.host ?: "") }
                    .build()
                    .let { url ->
                        chain
                            .request()
                            .newBuilder()
                            .url(url)
                            .build()
                    }
            }
            .let { return chain.proceed(it ?: chain.request()) }
    }
}
