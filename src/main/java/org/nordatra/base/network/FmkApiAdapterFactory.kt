/*
 * Builds Retrofit service implementations for a base URL supplied as a function, with Gson or
 * Jackson conversion and RxJava2 call adapters. createAdapter picks the serializer, the matching
 * getter returns the held Retrofit only when its base URL equals the requested one and otherwise
 * creates one, and createRetrofit puts together the converter, call adapter and an OkHttp client.
 * That client comes from HttpClientProvider, with BaseParamsInterceptor stripped when
 * addAdditionalInfo is false.
 */
package org.nordatra.base.network

import okhttp3.OkHttpClient
import org.nordatra.network.HttpClientProvider
import org.koin.core.component.KoinComponent
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.jackson.JacksonConverterFactory

class FmkApiAdapterFactory(
    private val baseParamsInterceptor: BaseParamsInterceptor,
    private val httpClientProvider: HttpClientProvider,
) {
    @Volatile
    private var gsonRetrofit: Retrofit? = null
    @Volatile
    private var jacksonRetrofit: Retrofit? = null

    private fun getOkHttpClient(
        getBaseUrl: () -> String,
        addAdditionalInfo: Boolean,
    ): OkHttpClient {
        val httpClient = httpClientProvider.get()
        // With extra info requested the provider's client is used as is; otherwise newBuilder
        // makes a copy, and removing the interceptor from the copy's list leaves the provider's
        // client unchanged. If the interceptor is not in the list, removal does nothing.
        return if (addAdditionalInfo) {
            httpClient
        } else {
            val builder = httpClientProvider.get().newBuilder()
            if (!addAdditionalInfo) {
                builder.interceptors().remove(baseParamsInterceptor)
            }
            builder.build()
        }
    }

    fun <T> createAdapter(
        service: Class<T>,
        getBaseUrl: () -> String,
        serializer: Serializer = Serializer.Jackson,
        addAdditionalInfo: Boolean = true,
    ): T {
        return when (serializer) {
            Serializer.Gson -> getGsonRetrofit(getBaseUrl, addAdditionalInfo).create(service)
            Serializer.Jackson -> getJacksonRetrofit(getBaseUrl, addAdditionalInfo).create(service)
        }
    }

    private fun getJacksonRetrofit(
        getBaseUrl: () -> String,
        addAdditionalInfo: Boolean,
    ): Retrofit {
        return jacksonRetrofit?.run {
            // The URL function is called on every request for an adapter, so any mismatch with the
            // held instance's base URL gives a newly built Retrofit.
            return@run if (baseUrl().toString() == getBaseUrl.invoke()) {
                jacksonRetrofit
            } else {
                createRetrofit(getBaseUrl, Serializer.Jackson, addAdditionalInfo)
            }
        } ?: createRetrofit(getBaseUrl, Serializer.Jackson, addAdditionalInfo)
    }

    private fun getGsonRetrofit(
        getBaseUrl: () -> String,
        addAdditionalInfo: Boolean,
    ): Retrofit {
        return gsonRetrofit?.run {
            return@run if (baseUrl().toString() == getBaseUrl.invoke()) {
                gsonRetrofit
            } else {
                createRetrofit(getBaseUrl, Serializer.Gson, addAdditionalInfo)
            }
        } ?: createRetrofit(getBaseUrl, Serializer.Gson, addAdditionalInfo)
    }

    private fun createRetrofit(
        getBaseUrl: () -> String,
        serializer: Serializer,
        addAdditionalInfo: Boolean,
    ): Retrofit {
        val okHttpClient = getOkHttpClient(
            getBaseUrl = getBaseUrl,
            addAdditionalInfo = addAdditionalInfo,
        )
        // Retrofit requires the base URL to end in "/" and throws IllegalArgumentException
        // otherwise.
        return Retrofit.Builder()
            .baseUrl(getBaseUrl.invoke())
            .addConverterFactory(
                when (serializer) {
                    Serializer.Gson -> GsonConverterFactory.create()
                    Serializer.Jackson -> JacksonConverterFactory.create()
                }
            )
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build()
    }

    /**
     * create infers the service class from the type argument and keeps the defaults: Jackson
     * conversion and the base parameters interceptor left in place.
     */
    companion object : KoinComponent {

        /**
         * Functions to create api service with the provided url
         */
        inline fun <reified T> create(factory: FmkApiAdapterFactory, noinline getBaseUrl: () -> String): T = factory.createAdapter(T::class.java, getBaseUrl)
    }
}
