/*
 * Rewrites each outgoing request's host to the host of the URL from getBaseUrl, read fresh on
 * every request, while keeping the request's scheme, port, path and query.
 */
package unnamed

import android.net.Uri
import okhttp3.Interceptor
import okhttp3.Response

class BaseUrlInterceptor(
    private val getBaseUrl: () -> String,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val customBaseUrl = Uri.parse(getBaseUrl())

        // If the parsed URL has no host, newRequest stays null and the original request goes
        // through unchanged.
        val newRequest = customBaseUrl?.takeIf { !it.host.isNullOrEmpty() }?.let {
            val newUrl = chain.request().url.newBuilder()
                .host(it.host ?: "")
                .build()
            chain.request()
                .newBuilder()
                .url(newUrl)
                .build()
        }

        return chain.proceed(newRequest ?: chain.request())
    }
}
