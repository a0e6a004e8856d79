/*
 * Builds two OkHttp clients lazily from one shared configuration. The base client follows
 * redirects, uses 30-second connect, read and write timeouts, does not retry on connection
 * failure, and uses the given cache. It adds the request-id, base-params and token interceptors,
 * plus debug-only ones. The second client is derived from the base and appends the failed-request
 * interceptor. getHttpClient hands out the base client and get hands out the derived one.
 */
package unnamed

import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

class ApiClientFactory(
    cache: Cache?,
    chuckerInterceptor: yd1?,
    updateTokenInterceptor: RequestInterceptor,
    failedRequestInterceptor: HttpInterceptor,
    baseParamsInterceptor: BaseParamsInterceptor,
    requestsCounter: RequestsCounter?,
    buildConfigProvider: BuildConfigProvider
) : OkHttpClientProvider {

    companion object

    /**
     * Sets a fresh random UUID as the fmk-request-id header on every request passing through,
     * replacing any earlier value.
     */
    private val httpClient = Interceptor {
        addRequestId(it)
    }

    private val baseClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .followRedirects(true)
            .followSslRedirects(true)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .cache(cache)
            .apply { applyCommonConfig() }
            .addInterceptor(httpClient)
            .addInterceptor(baseParamsInterceptor)
            .addInterceptor(updateTokenInterceptor)
            .apply {
                // Debug interceptors go after the token interceptor, so the logger sees the
                // requests those earlier interceptors have changed.
                if (buildConfigProvider.isDebug()) {
                    chuckerInterceptor?.let { addInterceptor(it) }

                    addInterceptor(HttpLoggingInterceptor { logMessage(it) }.setLevel(HttpLoggingInterceptor.Level.BODY))

                    requestsCounter?.let { addInterceptor(it) }
                }
            }
            .build()
    }

    /**
     * newBuilder keeps the base client's settings and interceptors, so this client differs only by
     * the failed-request interceptor added last; creating it also forces baseClient.
     */
    private val failedRequestClient: OkHttpClient by lazy {
        baseClient.newBuilder().addInterceptor(failedRequestInterceptor).build()
    }

    private fun logMessage(message: String) {
        // Long messages are logged by length only, so a 12000-character body logs "Message too
        // large: 12000".
        if (message.length > 5000) {
            AppLogger.tag("HttpClient").log("Message too large: ${message.length}")
        } else {
            AppLogger.tag("HttpClient").log(message)
        }
    }

    private fun addRequestId(chain: Interceptor.Chain): Response {
        val newRequest = chain.request()
            .newBuilder()
            .header("fmk-request-id", UUID.randomUUID().toString())
            .build()
        return chain.proceed(newRequest)
    }

    override fun getHttpClient(): OkHttpClient = baseClient

    override fun get(): OkHttpClient = failedRequestClient
}
