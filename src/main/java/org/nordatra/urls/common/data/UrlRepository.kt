/*
 * Builds service urls and hosts from ConfigHostsSource, adding the https scheme where a full url
 * is needed. It also routes the test API settings through TestUrlsPreferences behind an isDebug
 * gate. Every getter reads its source again, so changes show up on the next access.
 */
package org.nordatra.urls.common.data

import org.nordatra.urls.common.hosts.ConfigHostsSource

/**
 * Urls data repository
 */
class UrlRepository(
        val configHosts: ConfigHostsSource,
        val testUrlsPreferences: TestUrlsPreferences,
        val isDebug: Boolean = false
) {

    /**
     * Unlike staticUrl and geoBalancerUrl, the api and problems-log urls get no trailing slash.
     */
    val apiUrl: String
        get() = "https://${configHosts.getApiHost()}"

    val apiProblemsLogUrl: String
        get() = "https://${configHosts.getApiProblemsLogHost()}"

    val staticUrl: String
        get() = "https://${configHosts.getStaticHost()}/"

    val geoBalancerUrl: String
        get() = "https://${configHosts.getGeoBalancerHost()}/"

    val defaultHost: String
        get() = configHosts.getDefaultHost()

    val audioMonitoringHost: String
        get() = configHosts.getAudioMonitoringHost()

    val audioMonitoringPort: Int
        get() = configHosts.getAudioMonitoringPort()

    val geoContextHost: String
        get() = configHosts.getGeoContextHost()

    val shopHost: String
        get() = configHosts.getShopHost()

    val promoHost: String
        get() = configHosts.getPromoHost()

    val shortenerHost: String
        get() = configHosts.getShortenerHost()

    val webViewHost: String
        get() = configHosts.getWebviewHost()

    val gpsWatchShopHost: String
        get() = configHosts.getGpsWatchShopHost()

    /**
     * Reads return true only when isDebug is set, but writes always reach the preferences. So
     * setting true while isDebug is false still reads back false.
     */
    var useTestApi: Boolean
        get() = isDebug && testUrlsPreferences.useTestApi
        set(value) {
            testUrlsPreferences.useTestApi = value
        }

    var testApiUrl: String
        get() = testUrlsPreferences.testApiUrl
        set(value) {
            testUrlsPreferences.testApiUrl = value
        }

}
