package org.nordatra.base.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.nordatra.network.UserTokenUpdater
import timber.log.Timber

/**
 * Интерцептор который считывает content response на наличие newToken
 * и сохраняет его через userTokenUpdater
 */
internal class UpdateTokenInterceptorImpl(
    private val userTokenUpdater: UserTokenUpdater,
) : UpdateTokenInterceptor {

    private val gson: Gson = GsonBuilder().create()

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // Reading the body consumes it, so its bytes are rebuilt below; a missing body becomes an
        // empty one.
        val bytes = response.body?.bytes() ?: ByteArray(0)
        val content = bytes.decodeToString()

        // Only successful, non-blank responses are checked; a parse failure is logged and the
        // response still passes through.
        if (response.isSuccessful && content.isNotBlank()) try {
            (gson.fromJson(content, Map::class.java))["newToken"]
                ?.let { it as? String }
                ?.also(userTokenUpdater::update)
        } catch (e: Exception) {
            Timber.e(e, "Can't parse response to check if token update required")
        }

        // Reattaches the buffered bytes with their original content type so later readers can
        // still consume the body.
        return response.newBuilder()
            .body(bytes.toResponseBody(
                response.body?.contentType()
            ))
            .build()
    }
}
