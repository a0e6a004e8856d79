/*
 * Forwards each request, reports failures to a ServerAvailabilityProblemsLogger and returns a copy
 * of the response whose body has been read into memory. The logger is fetched through its getter
 * only when something has to be logged.
 */
package org.nordatra.base.network

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import org.nordatra.network.NetworkUtils
import org.nordatra.network.ServerAvailabilityProblemsLogger
import java.io.IOException

internal class FailedRequestInterceptorForAnotherProcessImpl(
    private val serverAvailabilityProblemsLoggerGetter: () -> ServerAvailabilityProblemsLogger,
) : FailedRequestInterceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain.request().url
        val method = url.queryParameter("method")

        val response = try {
            chain.proceed(chain.request())
        } catch (e: IOException) {
            // A network error is reported, with code 0, only while the device has a working
            // connection; the exception is rethrown either way.
            if (NetworkUtils.isInternetConnectionOk()) {
                serverAvailabilityProblemsLoggerGetter.invoke().log(0, null, method, url.toString())
            }
            throw e
        }

        // string() consumes the original body, so a new body is built from this text below; a
        // missing body becomes an empty one.
        val rawJson = response.body?.string()
        val contentType = response.body?.contentType()

        if (!response.isSuccessful) {
            serverAvailabilityProblemsLoggerGetter.invoke()
                .log(response.code, null, method, url.toString())
            response.close()
        }
        return response.newBuilder()
            .body(ResponseBody.create(contentType, rawJson ?: ""))
            .build()
    }
}
