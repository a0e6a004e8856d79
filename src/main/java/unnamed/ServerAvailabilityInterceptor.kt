/*
 * Wraps each HTTP call to report server availability problems: transport failures are logged,
 * reported with code 0 and rethrown, and any 5xx response is reported by its status code. The body
 * is buffered so the returned response carries a readable copy.
 */
package unnamed

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import timber.log.Timber

class ServerAvailabilityInterceptor(
    private val serverAvailabilityProblemsLoggerGetter: () -> ServerAvailabilityReporter
) : HttpInterceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        val url = request.url
        // Null when the URL has no method query parameter; passed to the reporter as is.
        val method = url.queryParameter("method")

        val response = try {
            chain.proceed(chain.request())
        } catch (e: IOException) {
            val logger = Timber.tag("FailedRequest")
            logger.e(e, "Can't send request")
            CrashReporter.log("Can't execute ${request.method} request: $url")
            serverAvailabilityProblemsLoggerGetter().report(0, e, method, url.toString())
            throw e
        } catch (e: Exception) {
            CrashReporter.recordNonFatal(Exception("Can't send request to $url"))
            throw e
        }

        // The body can be read only once, so it is buffered here as raw bytes and rebuilt below.
        val responseBody = response.body?.bytes()
        val type = response.body?.contentType()

        // Closing the original is harmless here because the rebuilt body holds the buffered bytes,
        // so a 503 is reported and still returned to the caller.
        if (response.code >= 500) {
            serverAvailabilityProblemsLoggerGetter().report(response.code, null, method, url.toString())
            response.close()
        }

        val body = (responseBody ?: ByteArray(0)).toResponseBody(type)
        return response.newBuilder().body(body).build()
    }
}
