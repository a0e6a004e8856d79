/*
 * Implements UrlsProvider by forwarding each getter to UrlRepository. Only the API url adds logic:
 * it picks the stored test url when the debug-gated flag is on and that url parses, and the
 * configured API url otherwise.
 */
package org.nordatra.urls.common.domain

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.nordatra.urls.common.data.UrlRepository
import org.nordatra.urls.domain.UrlsProvider

class UrlInteractor(private val repository: UrlRepository) : UrlsProvider {

    override fun getApiProblemsLogUrl(): String = repository.apiProblemsLogUrl

    override fun getStaticServerUrl(): String = repository.staticUrl

    override fun getGeoBalancerUrl(): String = repository.geoBalancerUrl

    override fun getDefaultHost(): String = repository.defaultHost

    override fun getAudioMonitoringHost(): String = repository.audioMonitoringHost

    override fun getAudioMonitoringPort(): Int = repository.audioMonitoringPort

    override fun getGeoContextHost(): String = repository.geoContextHost

    override fun getShopHost(): String = repository.shopHost

    override fun getPromoHost(): String = repository.promoHost

    override fun getShortenerHost(): String = repository.shortenerHost

    override fun getWebViewHost(): String = repository.webViewHost

    override fun getGpsWatchShopHost(): String = repository.gpsWatchShopHost


    /**
     * toHttpUrlOrNull accepts only http or https urls, so a stored bare host or malformed text
     * falls back to the configured API url. For example, with the flag true and a stored value
     * that has no scheme, this returns repository.apiUrl.
     */
    override fun getApiUrl(): String {
        return if (useTestApi) {
            val loadedUrl = repository.testApiUrl
            if (loadedUrl.toHttpUrlOrNull() != null) {
                loadedUrl
            } else {
                repository.apiUrl
            }
        } else {
            repository.apiUrl
        }
    }

    /**
     * Goes through UrlRepository, so the isDebug gate applies here too.
     */
    var useTestApi: Boolean
        get() = repository.useTestApi
        set(value) {
            repository.useTestApi = value
        }

    var testApiUrl: String
        get() = repository.testApiUrl
        set(value) {
            repository.testApiUrl = value
        }

}
