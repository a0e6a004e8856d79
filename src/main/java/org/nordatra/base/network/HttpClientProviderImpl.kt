/*
 * Lazily builds two OkHttp clients from the injected interceptors and serves them through
 * HttpClientProvider. The base client runs, in order, a request-id stamp, base parameters and
 * token updating. When logging is enabled it then adds Chucker and full-body logging. It stores
 * responses in a disk cache in the app cache directory. The second client copies the base through
 * newBuilder and appends failedRequestInterceptor after all of these.
 */
package org.nordatra.base.network

import android.content.Context
import com.chuckerteam.chucker.api.ChuckerInterceptor
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.nordatra.network.HttpClientProvider
import org.nordatra.network.TrustManager
import timber.log.Timber

internal class HttpClientProviderImpl(
    context: Context,
    updateTokenInterceptor: UpdateTokenInterceptor,
    failedRequestInterceptor: FailedRequestInterceptor,
    baseParamsInterceptor: BaseParamsInterceptor,
    isLoggingEnabled: Boolean
) : HttpClientProvider {

    /**
     * Must stay lazy because requestIdInterceptor is declared further down, so an eager
     * initializer would read it before it is assigned; lazy defers the build to the first call
     * that needs a client.
     */
    private val baseHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .followRedirects(true)
            .followSslRedirects(true)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .cache(Cache(context.cacheDir, cacheSize))
            .apply { TrustManager.addToOkHttpClientBuilder(this) }
            .addInterceptor(requestIdInterceptor)
            .addInterceptor(baseParamsInterceptor)
            .addInterceptor(updateTokenInterceptor)
            .apply {
                // Inspection and body logging are attached only when the flag is set, so with it
                // off this client records no bodies.
                if (isLoggingEnabled) {
                    addInterceptor(ChuckerInterceptor(context))
                    addInterceptor(
                        HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
                            override fun log(msg: String) {
                                // Messages longer than 5000 characters, such as large bodies, are
                                // replaced by a line giving only their length.
                                if (msg.length > 5000) Timber.tag(TAG)
                                    .d("Message too large: ${msg.length}")
                                else Timber.tag(TAG).d(msg)
                            }
                        }).setLevel(
                            HttpLoggingInterceptor.Level.BODY
                        )
                    )
                }
            }
            .build()
    }

    /**
     * Built from baseHttpClient on first use, so calling get first also builds the base client.
     */
    private val httpClient: OkHttpClient by lazy {
        baseHttpClient.newBuilder()
            .addInterceptor(failedRequestInterceptor)
            .build()
    }

    override fun getWithoutFailedRequestInterceptor(): OkHttpClient {
        return baseHttpClient
    }

    override fun get(): OkHttpClient {
        return httpClient
    }

    /**
     * Makes a new UUID on every pass, and header replaces any value already set under that name.
     */
    private val requestIdInterceptor: Interceptor = Interceptor {
        it.request().newBuilder().header(
            "fmk-request-id", UUID.randomUUID().toString()
        ).let { builder -> it.proceed(builder.build()) }
    }

    companion object {
        private const val TAG = "HttpClient"
        /**
         * 5 * 1024 * 1024 = 5,242,880 bytes, the disk cache ceiling.
         */
        private const val cacheSize: Long = 5 * 1024 * 1024
    }
}
