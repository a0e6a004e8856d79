/*
 * Koin scope helpers that build an adapter for interface T using the scope's FmkApiAdapterFactory.
 * The variants differ only in where the base URL comes from and which serializer is used.
 */
package org.nordatra.urls.data

import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.base.network.Serializer
import org.nordatra.urls.domain.UrlsProvider
import org.koin.core.scope.Scope

/**
 * The base URL is passed as a lambda, so UrlsProvider is asked when the factory calls it, not
 * here.
 */
inline fun <reified T> Scope.createApi() =
    get<FmkApiAdapterFactory>().createAdapter(
        T::class.java,
        getBaseUrl = { get<UrlsProvider>().getApiUrl() }
    )

inline fun <reified T> Scope.createGsonBasedApi() =
    get<FmkApiAdapterFactory>().createAdapter(
        T::class.java,
        getBaseUrl = { get<UrlsProvider>().getApiUrl() },
        serializer = Serializer.Gson
    )

/**
 * Uses the given url as-is; addAdditionalInfo is passed straight to the factory.
 */
inline fun <reified T> Scope.createGsonBasedApi(url: String, addAdditionalInfo: Boolean = true) =
    get<FmkApiAdapterFactory>().createAdapter(
        T::class.java,
        getBaseUrl = { url },
        serializer = Serializer.Gson,
        addAdditionalInfo = addAdditionalInfo
    )

inline fun <reified T> Scope.createApiForGeo() =
    get<FmkApiAdapterFactory>().createAdapter(
        T::class.java,
        getBaseUrl = { get<UrlsProvider>().getGeoBalancerUrl() }
    )
