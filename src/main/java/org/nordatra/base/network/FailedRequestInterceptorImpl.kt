/*
 * Forwards each request, logs failed ones and returns the response with its body buffered as
 * bytes, so the content is kept byte for byte while the original stream can be closed. Network
 * errors are logged with code 0 and the exception, any other exception is reported through
 * CrashUtils with the request URL, and both are rethrown.
 */
package org.nordatra.base.network

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.nordatra.base.utils.CrashUtils
import org.nordatra.network.ServerAvailabilityProblemsLogger
import java.io.IOException

class FailedRequestInterceptorImpl(
    private val serverAvailabilityProblemsLoggerGetter: () -> ServerAvailabilityProblemsLogger,
) : FailedRequestInterceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain.request().url
        val method = url.queryParameter("method")

        val response = try {
            chain.proceed(chain.request())
        } catch (e: IOException) {
            serverAvailabilityProblemsLoggerGetter.invoke().log(0, e, method, url.toString())
            throw e
        } catch (e: Exception) {
            CrashUtils.logException(Exception("Can't send request to $url"))
            throw e
        }

        val rawBody = response.body?.bytes()
        val contentType = response.body?.contentType()
        // Only server errors, code 500 and above, are logged; 4xx responses pass through
        // unreported.
        if (response.code >= 500) {
            serverAvailabilityProblemsLoggerGetter.invoke()
                .log(response.code, null, method, url.toString())
            response.close()
        }

        return response.newBuilder()
            .body((rawBody ?: ByteArray(0)).toResponseBody(contentType))
            .build()
    }
}
