/*
 * Passes each request on and reads the whole response body as text. If the call succeeded and the
 * body is a JSON object with a string newToken, it hands that token to the callback. Parse
 * failures are logged and ignored, and the response is rebuilt around the text it read.
 */
package unnamed

import com.google.gson.GsonBuilder

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class TokenUpdateInterceptor(private val userTokenUpdater: TokenCallback) : RequestInterceptor {
    private val gson = GsonBuilder().create()

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // string() consumes the body stream. A missing body becomes an empty string, which skips
        // parsing.
        val body = response.body?.string() ?: ""

        if (response.isSuccessful && body.isNotBlank()) {
            try {
                // A missing or non-string newToken gives null and no callback. JSON that is not an
                // object fails here and ends in the catch block.
                val newTokenData = gson.fromJson(body, Map::class.java)["newToken"] as? String
                if (newTokenData != null) {
                    userTokenUpdater.onToken(newTokenData)
                }
            } catch (e: Exception) {
                Logger.error(e, "Can't parse response to check if token update required")
            }
        }

        // The original body has been consumed, so the response gets a fresh one
        return response.newBuilder()
            .body(body.toResponseBody(response.body?.contentType()))
            .build()
    }
}
