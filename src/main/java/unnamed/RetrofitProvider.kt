/*
 * Builds Retrofit service proxies over a shared OkHttp client, using Gson, Jackson or
 * kotlinx.serialization as the converter. createService calls retrofitFor, which looks at the
 * stored instance for that converter and builds a new one when none exists or its base URL differs
 * from the supplier's current value. buildRetrofit sets the converter, the RxJava2 call adapter
 * and a client from buildHttpClient. buildHttpClient copies the shared client only when debug,
 * no-cache or dropped base params require changes.
 */
package unnamed

import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.koin.core.component.KoinComponent
import org.nordatra.base.network.BaseParamsInterceptor
import org.nordatra.network.HttpClientProvider
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.jackson.JacksonConverterFactory

class RetrofitProvider(
    private val baseParamsInterceptor: BaseParamsInterceptor,
    private val httpClientProvider: HttpClientProvider,
    private val json: Json,
    private val isDebug: Boolean,
) : KoinComponent {
    /**
     * Volatile so reads on any thread see the latest write; there is one slot per converter type.
     */
    @Volatile
    private var jacksonRetrofit: Retrofit? = null

    @Volatile
    private var gsonRetrofit: Retrofit? = null

    @Volatile
    private var kotlinRetrofit: Retrofit? = null

    private fun buildRetrofit(
        getBaseUrl: () -> String,
        serializer: ConverterType,
        addAdditionalInfo: Boolean,
        noCache: Boolean,
    ): Retrofit {
        val contentType = "application/json".toMediaType()
        val client = buildHttpClient(getBaseUrl, addAdditionalInfo, noCache)
        return Retrofit.Builder()
            .baseUrl(getBaseUrl())
            .addConverterFactory(
                when (serializer) {
                    // Gson uses this pattern for Date fields, a timestamp form with a numeric zone
                    // offset such as +0000.
                    ConverterType.Gson -> GsonConverterFactory.create(GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create())
                    ConverterType.Jackson -> JacksonConverterFactory.create()
                    // The kotlinx converter needs the media type to encode request bodies.
                    ConverterType.Kotlin -> json.asConverterFactory(contentType)
                },
            )
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(client)
            .build()
    }

    private fun buildHttpClient(getBaseUrl: () -> String, addAdditionalInfo: Boolean, noCache: Boolean): OkHttpClient {
        // When no option needs a change, the shared client is returned as it is.
        var client = httpClientProvider.get()
        if (isDebug || !addAdditionalInfo || noCache) {
            // newBuilder copies the client's settings, so edits made here leave the shared client
            // untouched.
            val builder = httpClientProvider.get().newBuilder()
            if (!addAdditionalInfo) {
                // Removal matches by equals; if this instance is not in the list, nothing changes.
                builder.interceptors().remove(baseParamsInterceptor)
            }

            if (noCache) {
                // Passing null turns off the HTTP response cache for this client only.
                builder.cache(null)
            }

            if (isDebug) {
                // Debug builds also add an interceptor that is given the base-URL supplier.
                builder.addInterceptor(BaseUrlInterceptor(getBaseUrl))
            }
            client = builder.build()
        }
        return client
    }

    private fun retrofitFor(
        getBaseUrl: () -> String,
        addAdditionalInfo: Boolean,
        serializer: ConverterType,
        noCache: Boolean,
    ): Retrofit {
        return cachedRetrofit(serializer)?.let { retrofit ->
            if (retrofit.baseUrl().toString() != getBaseUrl()) {
                buildRetrofit(getBaseUrl, serializer, addAdditionalInfo, noCache)
            } else {
                retrofit
            }
        } ?: buildRetrofit(getBaseUrl, serializer, addAdditionalInfo, noCache)
    }

    /**
     * Each converter maps to its own slot, which is null when empty.
     */
    private fun cachedRetrofit(serializer: ConverterType): Retrofit? = when (serializer) {
        ConverterType.Gson -> gsonRetrofit
        ConverterType.Jackson -> jacksonRetrofit
        ConverterType.Kotlin -> kotlinRetrofit
    }

    /**
     * Defaults are Jackson, base params kept and cache on. getBaseUrl is called on every lookup,
     * so a supplier whose value changes gets a newly built Retrofit.
     */
    fun <T> createService(
        service: Class<T>,
        getBaseUrl: () -> String,
        serializer: ConverterType = ConverterType.Jackson,
        addAdditionalInfo: Boolean = true,
        noCache: Boolean = false,
    ) = retrofitFor(
        getBaseUrl = getBaseUrl,
        addAdditionalInfo = addAdditionalInfo,
        serializer = serializer,
        noCache = noCache,
    ).create(service)

    companion object : KoinComponent
}
