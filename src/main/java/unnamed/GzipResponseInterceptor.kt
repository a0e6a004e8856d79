/*
 * Asks every server for gzip and, when a response declares Content-Encoding gzip, swaps its body
 * for the fully inflated bytes and drops the now stale encoding and length headers. intercept
 * rewrites the request, proceeds down the chain and sends only gzip responses through gunzipBody,
 * while all others pass through untouched.
 */
package unnamed

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

import okio.GzipSource
import okio.buffer

/**
 * Requests gzip encoding and manually unpacks gzip-encoded response bodies.
 */
class GzipResponseInterceptor : Interceptor {
    companion object

    private fun hasGzipEncoding(response: Response): Boolean {
        // Matches only the exact value gzip, so values such as GZIP or a list like gzip, br are
        // left unpacked.
        return response.header("Content-Encoding") != null &&
                response.header("Content-Encoding") == "gzip"
    }

    private fun gunzipBody(response: Response): Response {
        val originalBody = response.body ?: return response

        // The whole body is read into memory as raw bytes.
        val unzippedBytes = originalBody.use { body ->
            GzipSource(body.source()).buffer().use { it.readByteArray() }
        }

        val contentType = originalBody.contentType()

        val unzippedBody = unzippedBytes.toResponseBody(contentType)

        with(response.headers.newBuilder()) {
            removeAll("Content-Encoding")
            // Both headers described the compressed payload, so keeping them would mislead anyone
            // reading the inflated body.
            removeAll("Content-Length")

            return response.newBuilder()
                .headers(build())
                .body(unzippedBody)
                .message(response.message)
                .build()
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestWithEncoding = with(chain.request().newBuilder()) {
            addHeader("Accept-Encoding", "gzip")
            build()
        }

        val originalResponse = chain.proceed(requestWithEncoding)

        return if (hasGzipEncoding(originalResponse)) {
            gunzipBody(originalResponse)
        } else {
            originalResponse
        }
    }
}
