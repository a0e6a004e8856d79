package org.nordatra.urls.common.hosts

import org.nordatra.config.ConfigProvider
import org.nordatra.config.Hosts

/**
 * Hosts of the current configuration; read on every call, so a reloaded configuration applies at
 * once.
 */
class ConfigHostsSource(private val configProvider: ConfigProvider) {

    private val hosts: Hosts get() = configProvider.config.hosts

    fun getApiHost(): String = hosts.apiHost
    fun getApiProblemsLogHost(): String = hosts.aqfLogHost
    fun getStaticHost(): String = hosts.staticHost
    fun getGeoBalancerHost(): String = hosts.geoplatformBalancerHost
    fun getDefaultHost(): String = hosts.defaultHost
    fun getAudioMonitoringHost(): String = hosts.audioMonitoringHost
    fun getAudioMonitoringPort(): Int = hosts.audioMonitoringPort
    fun getGeoContextHost(): String = hosts.geocontextHost
    fun getShopHost(): String = hosts.shopHost
    fun getPromoHost(): String = hosts.promoHost
    fun getShortenerHost(): String = hosts.shortenerHost
    fun getWebviewHost(): String = hosts.webviewHost
    fun getGpsWatchShopHost(): String = hosts.gpsWatchShopHost
}
