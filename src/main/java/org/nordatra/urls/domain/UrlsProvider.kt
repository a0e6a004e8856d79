package org.nordatra.urls.domain

import org.nordatra.network.LegacyApiUrlProvider

/**
 * Server URLs and hosts of the app.
 */
interface UrlsProvider : LegacyApiUrlProvider {
    fun getApiProblemsLogUrl(): String
    fun getStaticServerUrl(): String
    fun getGeoBalancerUrl(): String
    fun getDefaultHost(): String
    fun getAudioMonitoringHost(): String
    fun getAudioMonitoringPort(): Int
    fun getGeoContextHost(): String
    fun getShopHost(): String
    fun getPromoHost(): String
    fun getShortenerHost(): String
    fun getWebViewHost(): String
    fun getGpsWatchShopHost(): String
}
