/*
 * Builds a Hosts view over a raw settings map by casting one key per property, and offers a check
 * that reads every property. The map must hold a String for each host key and a Double for the
 * port key. Each cast runs when the object is constructed, not when the property is read.
 */
package org.nordatra.config.impl.data

import org.nordatra.config.Hosts

class HostsImpl(hostsMap: Map<String, Any?>) : Hosts {
    /**
     * A missing key yields null, and a value of another type fails its cast, so either case makes
     * the constructor throw before isCorrect can be called.
     */
    override val defaultHost = hostsMap["default_host"] as String
    override val audioMonitoringHost = hostsMap["audio_monitoring_host"] as String
    /**
     * The port arrives as a Double and toInt truncates it, so 8080.0 becomes 8080 and 8080.9 also
     * becomes 8080.
     */
    override val audioMonitoringPort = (hostsMap["audio_monitoring_port"] as Double).toInt()
    override val geocontextHost = hostsMap["geocontext_host"] as String
    override val apiHost = hostsMap["api_host"] as String
    override val geoplatformBalancerHost = hostsMap["geoplatform_balancer_host"] as String
    override val aqfLogHost = hostsMap["aqf_log_host"] as String
    override val shopHost = hostsMap["shop_host"] as String
    override val promoHost = hostsMap["promo_host"] as String
    override val shortenerHost = hostsMap["shortener_host"] as String
    override val staticHost = hostsMap["static_host"] as String
    override val webviewHost = hostsMap["webview_host"] as String
    override val gpsWatchShopHost = hostsMap["gps_watch_shop_host"] as String

    // Reads every value; only an exception while reading makes the hosts incorrect.
    internal fun isCorrect(): Boolean =
        try {
            defaultHost.isBlank()
            audioMonitoringHost.isBlank()
            audioMonitoringPort
            geocontextHost.isBlank()
            apiHost.isBlank()
            geoplatformBalancerHost.isBlank()
            aqfLogHost.isBlank()
            shopHost.isBlank()
            promoHost.isBlank()
            shortenerHost.isBlank()
            staticHost.isBlank()
            webviewHost.isBlank()
            gpsWatchShopHost.isBlank()
            true
        } catch (e: Throwable) {
            false
        }
}
